/*
 * Loads a bitmap glyph sheet with its metrics, turns text into glyph entries and measures them.
 * The constructor calls init, which runs loadFont to decode the sheet and parse a raw text
 * resource: line height, glyph spacing, comma-separated glyph widths and a density label. When
 * scaled is set, init then doubles the sheet and every metric. The sheet holds 32 glyphs per row,
 * so glyphOffsets restart at 0 every 32 entries. toGlyphIndices maps characters, with any
 * following Hebrew marks, to GlyphMap indices plus 512, and measureWidth sums charWidths over such
 * entries.
 */
package app.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public final class BitmapFont {

    // rects
    private static final Rect srcRect = new Rect();
    private static final Rect dstRect = new Rect();
    // entry data
    private int glyphCount;
    public Bitmap bitmap = null;
    public int lineHeight, spacing;
    public float scale;
    public int[] glyphOffsets, charWidths;

    public BitmapFont(Context context, int resId, int resRawId, boolean scaled) {
        init(context, resId, resRawId, scaled);
    }

    private void loadFont(Context context, int resId, int resRawId) {
        Resources resources = context.getResources();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Keeps the sheet at its stored pixel size, so the widths read from the text resource
        // match its pixels.
        bitmapOptions.inScaled = false;
        bitmap = BitmapFactory.decodeResource(resources, resId, bitmapOptions);

        // Reads the whole raw resource as UTF-8 text in 1024-char chunks; a read error keeps
        // whatever was read before it.
        final char[] buffer = new char[1024];
        InputStream inputStream = resources.openRawResource(resRawId);
        Writer writer = new StringWriter();
        try
        {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8192);
            int n;
            while ((n = reader.read(buffer)) != -1)
            {
                writer.write(buffer, 0, n);
            }
        }
        catch (IOException ex) {
            // ignore
        }
        finally
        {
            try
            {
                inputStream.close();
            }
            catch (IOException ex)
            {
                // ignore
            }
        }

        String rawText = writer.toString();
        String[] stringSplit = rawText.split("\n");
        lineHeight = Integer.parseInt( stringSplit[0] );
        spacing    = Integer.parseInt( stringSplit[1] );
        stringSplit = stringSplit[2].split(",");
        glyphCount = stringSplit.length;
        charWidths     = new int[glyphCount];
        glyphOffsets   = new int[glyphCount];
        int lineIndex, charOffset = 0, charIndex = 0;
        // Offsets run along each 32-glyph row, e.g. widths 5,7,6 give offsets 0,5,12, and glyph 32
        // starts a new row at offset 0.
        for (int i = 0; i < glyphCount; i++) {
            charWidths[i] = Integer.parseInt( stringSplit[i] );
            if (charIndex == 32) {
                charIndex = charOffset = 0;
            }
            glyphOffsets[i] = charOffset;
            charOffset += charWidths[i];
            charIndex++;
        }
        // Density the glyph sheet was made for
        stringSplit = rawText.split("\n");
        rawText = stringSplit[3];
        lineIndex = -1;
        // An unknown label leaves lineIndex at -1, so no density is chosen below.
        switch(rawText) {
            case "xxxhdpi": lineIndex = 0; break;
            case "xxhdpi": lineIndex = 1; break;
            case "xhdpi": lineIndex = 2; break;
            case "hdpi": lineIndex = 3; break;
            case "mdpi": lineIndex = 4; break;
            case "ldpi": lineIndex = 5; break;
        }
        charOffset = 0;
        // Standard density buckets in dpi, from 640 for xxxhdpi down to 120 for ldpi.
        switch(lineIndex) {
            case 0: charOffset = 640; break;
            case 1: charOffset = 480; break;
            case 2: charOffset = 320; break;
            case 3: charOffset = 240; break;
            case 4: charOffset = 160; break;
            case 5: charOffset = 120; break;
        }
        // The target density from the decode options over the sheet density, e.g. 480 over an
        // xhdpi sheet's 320 gives 1.5. An unknown label or a zero target keeps scale at 1.
        lineIndex = bitmapOptions.inTargetDensity;
        if(charOffset > 0 && lineIndex > 0 && charOffset != lineIndex) {
            scale = (float)lineIndex / charOffset;
        }
        else {
            scale = 1.0f;
        }
    }

    private void init(Context context, int resId, int resRawId, boolean scaled) {
        loadFont(context, resId, resRawId);
        if(scaled) {
            // Doubles the sheet with filtering; the metrics below are doubled to match it.
            bitmap = scaleBitmap(bitmap, 2);
            lineHeight *= 2;
            spacing *= 2;
            int charOffset = 0, charIndex = 0;
            // Offsets must be rebuilt from the doubled widths, using the same 32-per-row rule as
            // loadFont.
            for (int i = 0; i < glyphCount; i++) {
                charWidths[i] *= 2;
                if (charIndex == 32) {
                    charIndex = charOffset = 0;
                }
                glyphOffsets[i] = charOffset;
                charOffset += charWidths[i];
                charIndex++;
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap image, int scale) {
        int width = image.getWidth() * scale;
        int height = image.getHeight() * scale;
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public static char[] toGlyphIndices(CharSequence inStr, int start, int end) {
        // Starts at half the range, at least 1, because CharList rejects a zero capacity; marks
        // and bars make the output shorter than the input.
        CharList textChars = new CharList( Math.max(1, (end - start) / 2) );
        char cc, nc, nc2, nc3;
        int next, cur, inc;
        boolean literal = false;
        for (int i = start; i < end; i++) {
            cc = inStr.charAt(i);
            // '|' toggles a section that is left out, both bars with it
            if (cc == '|') {
                literal = !literal;
                continue;
            }
            if (!literal) {
                // Brackets are mirrored for right-to-left drawing
                if (cc == '[') {
                    cc = ']';
                } else if (cc == ']') {
                    cc = '[';
                }
                // Base character followed by up to three combining marks
                if (end - i > 1) {
                    next = i + 1;
                    nc = inStr.charAt(next);
                    if (nc > '\u0591' && nc < '\u05c7') {
                        if (end - next > 1) {
                            // i moves onto the second mark here. If that character is not a mark,
                            // next still points at the first mark, so the later i = next rewinds
                            // and the character is read again.
                            i = next + 1;
                            nc2 = inStr.charAt(i);
                            if (nc2 > '\u0591' && nc2 < '\u05c7') {
                                if (end - i > 1) {
                                    next = i + 1;
                                    nc3 = inStr.charAt(next);
                                    if (nc3 > '\u0591' && nc3 < '\u05c7') {
                                        inc = GlyphMap.lookup(cc, nc, nc2, nc3);
                                    }
                                    else {
                                        inc = GlyphMap.lookup(cc, nc, nc2, '\0');
                                        // Only two marks were consumed, so the loop resumes just
                                        // after the second one.
                                        next = i;
                                    }
                                }
                                else {
                                    inc = GlyphMap.lookup(cc, nc, nc2, '\0');
                                    next = i;
                                }
                            }
                            else {
                                inc = GlyphMap.lookup(cc, nc, '\0', '\0');
                            }
                        }
                        else {
                            inc = GlyphMap.lookup(cc, nc, '\0', '\0');
                        }
                    }
                    else {
                        inc = GlyphMap.lookup(cc, '\0', '\0', '\0');
                        next = i;
                    }
                } else {
                    inc = GlyphMap.lookup(cc, '\0', '\0', '\0');
                    next = i;
                }
                // When no glyph matches, any marks already consumed are dropped along with the
                // base character.
                if (inc == -1) {
                    // No glyph: printable characters get the replacement glyph
                    if (cc > 32) {
                        cur = GlyphMap.lookup('\ufffd', '\0', '\0', '\0');
                        if (cur != -1) {
                            // If GlyphMap has no replacement glyph either, the character is
                            // dropped.
                            cur += 512;
                            textChars.append((char)cur);
                        }
                    } else {
                        // Spaces and control characters are kept as they are
                        textChars.append(cc);
                    }
                } else {
                    inc += 512;
                    textChars.append((char)inc);
                }
                // Skips every mark used in the lookup; the loop's i++ then moves to the next base
                // character.
                i = next;
            }
        }
        return textChars.toArray();
    }

    /**
     * Only glyph entries, 512 and up, are measured. Raw spaces and control characters add no width.
     */
    public final int measureWidth(char[] inStr, int start, int end) {
        int width = 0;

        for (int i = start; i < end; i++) {
            if (inStr[i] >= 512) {
                // An entry of 515 reads charWidths[3].
                width += charWidths[ inStr[i] - 512 ];
            }
        }

        return width;
    }
}
