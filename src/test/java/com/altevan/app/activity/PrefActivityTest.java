/*
 * Tests the settings screen: the update button running a sync and reporting SUCCESS or FAILURE
 * with ages, the loadPictures list preference storing its choice, and the static appendElapsedTime
 * formatting. updateFromTheSettingsScreen opens a fresh PrefActivity and checks that both times
 * read Never. It then clicks update, calls the inherited sync and idles the main looper, so the
 * outcome is on screen when read.
 */
package com.altevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.altevan.app.AppTest;
import com.altevan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefActivityTest extends AppTest {

    private static String text(PrefActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PrefActivity updateFromTheSettingsScreen() {
        PrefActivity activity = Robolectric.buildActivity(PrefActivity.class).setup().get();
        assertEquals("Never", text(activity, R.id.dbAge));
        assertEquals("Never", text(activity, R.id.lastTry));
        activity.findViewById(R.id.updateButton).performClick();
        // sync and the looper idle come after the click so that the result text and ages are shown
        // before the caller reads them.
        sync();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void updateRunsASyncAndShowsItsOutcome() {
        PrefActivity activity = updateFromTheSettingsScreen();
        assertEquals("SUCCESS", text(activity, R.id.lastTryResult));
        assertTrue(text(activity, R.id.dbAge).matches("\\d+ seconds? ago"));
    }

    @Test
    public void updateWithTheServiceDownShowsFailure() {
        // With the service down, the attempt is still recorded: lastTry must show an age ending in
        // ago, while dbAge stays Never.
        service.stop();
        PrefActivity activity = updateFromTheSettingsScreen();
        assertEquals("FAILURE", text(activity, R.id.lastTryResult));
        assertEquals("Never", text(activity, R.id.dbAge));
        assertTrue(text(activity, R.id.lastTry).endsWith(" ago"));
    }

    @Test
    public void loadPicturesChoiceIsKept() {
        PrefActivity activity = Robolectric.buildActivity(PrefActivity.class).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.prefContainer);
        ListPreference pictures = (ListPreference) settings.findPreference("loadPictures");
        // The default value is 2, and entry index 2 reads Always. Setting 3 must be stored as the
        // string 3 under loadPictures in default shared preferences.
        assertEquals("2", pictures.getValue());
        assertEquals("Always", pictures.getEntries()[2].toString());
        pictures.setValue("3");
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(activity).getString("loadPictures", null));
    }

    @Test
    public void elapsedTimeInItsLargestWholeUnit() {
        // Inputs and expected texts pair by index. The largest whole unit is used and the count
        // truncated: 90000 ms is 1.5 minutes, said as 1 minute, and 7200000 ms is 2 hours. 1000 ms
        // takes the singular, and 0 ms reads 0 seconds, plural.
        long[] millis = { 5000, 90000, 7200000, 3 * 86400000L, 1000, 0 };
        String[] said = { "5 seconds ago", "1 minute ago", "2 hours ago", "3 days ago", "1 second ago", "0 seconds ago" };
        for (int i = 0; i < millis.length; i++) {
            StringBuilder sb = new StringBuilder();
            PrefActivity.appendElapsedTime(sb, millis[i]);
            assertEquals(said[i], sb.toString());
        }
    }
}
