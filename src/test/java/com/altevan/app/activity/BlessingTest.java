/*
 * Robolectric tests of the item screen's sections drawn in the bitmap font. They cover the section
 * spinner and its saved choice, tapping a line band to hide or show its other lines, keeping the
 * section and scroll line across recreation, the font file's glyph count, and opening a blessing
 * from the siddur list. CompoundView lays out on the main looper, so checks idle until it is
 * measured with no layout pending.
 */
package com.altevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altevan.app.AppTest;
import com.altevan.app.R;
import com.altevan.hbook.CompoundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.text.FontCache;
import app.text.GlyphMap;

@RunWith(RobolectricTestRunner.class)
public class BlessingTest extends AppTest {

    /**
     * Selects a section, lets the main looper deliver the selection, then waits for a finished
     * layout and returns the view's height. A section's height is how these tests tell its text
     * apart.
     */
    private static int heightOf(ItemActivity activity, int position) {
        Spinner spinner = activity.findViewById(R.id.itemSpinner);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        CompoundView view = activity.findViewById(R.id.itemHView);
        idleUntil(() -> view.getMeasuredHeight() > 0 && !view.isLayoutRequested());
        return view.getMeasuredHeight();
    }

    @Test
    public void sectionsShowInTheBitmapFontAndTheChoiceIsKept() {
        ItemActivity activity = ItemActivityTest.open("altevan", "hlmh");
        Spinner spinner = activity.findViewById(R.id.itemSpinner);
        // Three sections; the name checks fix what positions 0 and 2 are.
        assertEquals(3, spinner.getCount());
        assertEquals("Ashkenaz", spinner.getItemAtPosition(0).toString());
        assertEquals("Edot HaMizrach", spinner.getItemAtPosition(2).toString());
        int ashkenaz = heightOf(activity, 0);
        assertNotEquals(ashkenaz, heightOf(activity, 2));
        // sefard points at ashkenaz and shows its text
        assertEquals(ashkenaz, heightOf(activity, 1));
        // Choosing position 1 last stores its id under lastNusachId in the default preferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("sefard", prefs.getString("lastNusachId", null));

        // A fresh screen for the same item reads that preference and preselects position 1.
        ItemActivity again = ItemActivityTest.open("altevan", "hlmh");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((Spinner) again.findViewById(R.id.itemSpinner)).getSelectedItemPosition());
    }

    /**
     * A down event and an up event at x 10 make one tap. The wait lets the relayout it triggers
     * finish before any height is read.
     */
    private static void tap(CompoundView view, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        idleUntil(() -> !view.isLayoutRequested());
    }

    @Test
    public void tapOnATextLineTogglesItsOtherLines() {
        ItemActivity activity = ItemActivityTest.open("altevan", "hlmh");
        int shown = heightOf(activity, 0);
        CompoundView view = activity.findViewById(R.id.itemHView);
        // A tap at the top of the first band hides that band's other lines, so the view gets
        // shorter.
        tap(view, 1);
        int hidden = view.getMeasuredHeight();
        assertTrue(hidden < shown);
        // with line 1's English hidden, the second band shown is the unnumbered Hebrew line: its
        // place is found and a tap on it toggles nothing
        int y = 0;
        // Scans down while positionAt still lands in the top band, whose offset is 0, stopping at
        // the first pixel of the next band.
        while (y < hidden && view.offsetOf(view.positionAt(y)) == 0)
            y++;
        // The pixel just below also maps to a band starting at y, so y is that band's start.
        assertEquals(y, view.offsetOf(view.positionAt(y + 1)));
        tap(view, y + 1);
        assertEquals(hidden, view.getMeasuredHeight());
        // Tapping the top band again shows the hidden lines, and the full height returns.
        tap(view, 1);
        assertEquals(shown, view.getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "w320dp-h120dp")
    public void sectionAndScrollLineAreKeptAcrossRecreation() {
        // Built through a controller with no source, so that recreate() can be called later.
        ActivityController<ItemActivity> controller = Robolectric.buildActivity(ItemActivity.class,
                ItemActivity.createIntent(RuntimeEnvironment.getApplication(), null, "altevan", "hlmh")).setup();
        ItemActivity activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.loadingWidget).getVisibility() == View.GONE);
        int height = heightOf(activity, 2);
        CompoundView view = activity.findViewById(R.id.itemHView);
        ScrollView scroll = activity.findViewById(R.id.itemScroll);
        // Scrolls 45 pixels into the view; the next assertion checks that this point falls inside
        // a line, not on its start.
        scroll.scrollTo(0, view.getTop() + 45);
        // the saved state is the line at the scroll position, which comes back at its start
        int line = view.offsetOf(view.positionAt(scroll.getScrollY() - view.getTop()));
        // line is the start offset of the band under the scroll point, strictly between the view's
        // top and that point.
        assertTrue(line > 0 && line < scroll.getScrollY() - view.getTop());

        ItemActivity again = controller.recreate().get();
        CompoundView view2 = again.findViewById(R.id.itemHView);
        ScrollView scroll2 = again.findViewById(R.id.itemScroll);
        idleUntil(() -> view2.getMeasuredHeight() > 0 && !view2.isLayoutRequested());
        assertEquals(2, ((Spinner) again.findViewById(R.id.itemSpinner)).getSelectedItemPosition());
        assertEquals(height, view2.getMeasuredHeight());
        // The scroll comes back to the saved line's start, not to the exact pixel scrolled to.
        assertEquals(view2.getTop() + line, scroll2.getScrollY());
    }

    @Test
    public void fontFileMatchesTheGlyphTable() {
        // The widths read from R.raw.fb must match GlyphMap's table, with the replacement glyph
        // last: 458 widths, last index 457.
        int glyphs = FontCache.getFont(RuntimeEnvironment.getApplication(), R.drawable.fb, R.raw.fb).charWidths.length;
        assertEquals(glyphs - 1, GlyphMap.lookup('\ufffd', '\0', '\0', '\0'));
    }

    @Test
    public void siddurBlessingOpensItsText() {
        SiddurListActivity activity = Robolectric.buildActivity(SiddurListActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals("Before Eating", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // The third row opens the bmm blessing in ItemActivity, with the list screen as the
        // source.
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("altevan", next.getStringExtra("type"));
        assertEquals("bmm", next.getStringExtra("id"));
        assertEquals("Borei Minei Mezonos", ItemActivityTest.text(ItemActivityTest.open(next), R.id.itemTitle));
        // src ends with the list's class name, so up from the item leads back to it.
        assertTrue(next.getStringExtra("src").endsWith("SiddurListActivity"));
    }
}
