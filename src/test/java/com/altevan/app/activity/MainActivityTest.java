/*
 * Checks that MainActivity shows its six launcher buttons plus search and settings menu items, and
 * that each button and the settings item start the expected activity. It does not extend AppTest
 * and uses only its static nextStarted to read each started intent.
 */
package com.altevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.altevan.app.AppTest;
import com.altevan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherButtonsAndMenuOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued main-looper tasks before the buttons and the toolbar menu are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        int[] buttons = { R.id.newButton, R.id.browseButton, R.id.randomButton, R.id.categoriesButton,
                R.id.requestButton, R.id.siddurButton };
        for (int id : buttons)
            assertTrue(((Button) activity.findViewById(id)).isShown());
        assertEquals("Browse", ((Button) activity.findViewById(R.id.browseButton)).getText().toString());
        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        assertNotNull(toolbar.getMenu().findItem(R.id.menuSearch));
        assertNotNull(toolbar.getMenu().findItem(R.id.menuSettings));

        Class<?>[] screens = { PopularActivity.class, LettersActivity.class, RandomActivity.class,
                CategoryActivity.class, RequestActivity.class, SiddurListActivity.class };
        // buttons[i] must start screens[i], so the two arrays must keep the same order and length.
        // Each click's intent is read before the next click.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), AppTest.nextStarted().getComponent().getClassName());
        }
        shadowOf(activity).clickMenuItem(R.id.menuSettings);
        assertEquals(PrefActivity.class.getName(), AppTest.nextStarted().getComponent().getClassName());
    }
}
