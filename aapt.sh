#!/bin/bash
# Android resource step of the Maven build (pom.xml runs it in generate-sources, after dependency:list has
# written target/aars.txt): unpacks each AAR's classes into target/classes (test scope: target/test-classes),
# links src/main/res and the AARs' res with Debian's aapt against the framework into target/resources.ap_
# (read by Robolectric) and R.java, and compiles R.
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null || { echo "aapt.sh: run apt-get install -y aapt android-framework-res" >&2; exit 1; }
FW=/usr/share/android-framework-res/framework-res.apk
T=target R=target/generated-sources/r
S=() P=()
rm -rf $T/aar $R
mkdir -p $T/classes $T/test-classes $R
while IFS=: read -r _ artifact type version scope file; do
  [ "$type" = aar ] || continue
  d=$T/aar/$artifact-$version
  mkdir -p "$d" && unzip -qo "${file%% *}" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ "$scope" != test ] && [ -d "$d/res" ]; then
    # aapt v1 does not know the <id name="x"/> shorthand of newer AARs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
    S+=(-S "$d/res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done < $T/aars.txt
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -I $FW \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J $R -F $T/resources.ap_
javac -nowarn -encoding UTF-8 --release 17 -d $T/classes $(find $R -name R.java)
