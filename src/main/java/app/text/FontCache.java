/*
 * Keeps a single BitmapFont, held weakly, keyed by bitmap id, raw id and scaled flag. A call with
 * the same three values returns the cached font while it has not been garbage-collected. A
 * different key, or a collected font, builds a new font that replaces the single entry.
 */
package app.text;

import android.content.Context;

import java.lang.ref.WeakReference;

public class FontCache {

    // cache fields
    private static WeakReference<BitmapFont> cachedFont;
    private static boolean cachedScaled;
    private static int cachedResId, cachedRawId;

    public static BitmapFont getFont(Context context, int resId, int rawId) {
        return getCachedFont(context, resId, rawId, false);
    }

    public static BitmapFont getCachedFont(Context context, int resId, int rawId, boolean scaled) {
        BitmapFont font = null;
        // cachedFont is null until the first build, so the zero-initialized ids cannot match
        // before any font exists.
        if(resId == cachedResId && rawId == cachedRawId &&
           scaled == cachedScaled && cachedFont != null) {
            font = cachedFont.get();
        }
        if(font == null) {
            cachedFont = null;
            font = new BitmapFont(context, resId, rawId, scaled);
            cachedFont = new WeakReference<>(font);
            cachedResId = resId;
            cachedRawId = rawId;
            cachedScaled = scaled;
        }
        return font;
    }
}
