/*
 * Turns an activity result into a map from permission name to whether it was granted. The names
 * and grant codes come from two string-keyed extras of the returned intent, and any missing piece
 * yields an empty map.
 */
package contract;

import android.app.Activity;
import android.content.Intent;

import collections.ArrayFunctions;
import collections.IterableFunctions;
import collections.MapFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import runtime.ConstructorMarker;

public final class PermissionsContract extends ResultContract<String[], Map<String, Boolean>> {

    public static final Companion INSTANCE = new Companion(null);

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A result code other than RESULT_OK yields an empty map rather than entries marked false.
        if (resultCode != Activity.RESULT_OK) {
            return MapFunctions.emptyMap();
        }
        if (intent == null) {
            return MapFunctions.emptyMap();
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return MapFunctions.emptyMap();
        }
        Collection arrayList = new ArrayList(intArrayExtra.length);
        for (int i : intArrayExtra) {
            // Grant code 0 becomes true and any other code false. Names and codes are then paired
            // by position, so names [A, B] with codes [0, -1] give {A=true, B=false}.
            arrayList.add(Boolean.valueOf(i == 0));
        }
        return MapFunctions.toMap(IterableFunctions.zip(ArrayFunctions.toList(stringArrayExtra), arrayList));
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
