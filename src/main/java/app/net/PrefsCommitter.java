/*
 * Commits SharedPreferences edits with apply, which updates memory at once and writes to disk in
 * the background.
 */
package app.net;

import android.content.SharedPreferences;

public class PrefsCommitter {

    public static void applyEdits(SharedPreferences.Editor prefsEdit) {
        prefsEdit.apply();
    }
}
