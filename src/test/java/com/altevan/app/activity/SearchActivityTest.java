/*
 * Tests SearchActivity and the search suggestions of AltevanProvider. Results are first answered
 * from the content service, then, after sync has run and the service is stopped, from local data.
 * search builds the activity from an action and a query extra. matches reads the shown rows
 * through the inherited rows helper, which the failure test expects to be null. suggestions
 * queries the provider directly. The last two tests check what ACTION_VIEW and the up button
 * start, read through nextStarted.
 */
package com.altevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.altevan.app.AltevanProvider;
import com.altevan.app.AppTest;
import com.altevan.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTest {

    private static SearchActivity search(String action, String query) {
        Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static List<String> matches(String query) {
        return rows(search(Intent.ACTION_SEARCH, query).getWindow().getDecorView());
    }

    /** Asks the provider as the searchable configuration does: the typed text as the one argument. */
    private static List<String> suggestions(String typed) {
        Uri uri = AltevanProvider.CONTENT_URI.buildUpon().appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).build();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[] { typed }, null);
        // The test expects a null cursor for a single letter, so null is passed through rather
        // than read as an empty list.
        if (c == null)
            return null;
        List<String> names = new ArrayList<>();
        // Each row becomes suggestion text, slash, intent data, for example Bread/2, so the
        // expected lists compare names and item ids together.
        while (c.moveToNext())
            names.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)) + "/"
                    + c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
        c.close();
        return names;
    }

    @Test
    public void searchShowsMatchesFromServiceThenIndex() {
        // The activity title is the query itself. The other search action string must be handled
        // like ACTION_SEARCH, finding Bread for loaf.
        SearchActivity activity = search(Intent.ACTION_SEARCH, "juice");
        assertEquals(Arrays.asList("Apple Juice"), rows(activity.getWindow().getDecorView()));
        assertEquals("juice", activity.getTitle().toString());
        assertEquals(Arrays.asList("Bread"), rows(search("com.google.android.gms.actions.SEARCH_ACTION", "loaf")
                .getWindow().getDecorView()));
        // After one sync, the test expects sync to report 1, and the service is stopped. These
        // matches must then come from the synced local data: a match there is listed as company,
        // dash, name, and pizza finds nothing.
        assertEquals(1, sync());
        service.stop();
        assertEquals(Arrays.asList("Main Street Bakery - Bread"), matches("breads"));
        assertEquals(Collections.emptyList(), matches("pizza"));
    }

    @Test
    public void noMatchIsEmptyAndAFailureOffersRetryAndRequest() {
        assertEquals(Collections.emptyList(), matches("pizza"));
        // The same search turns into a failure once the service is stopped: rows is null rather
        // than empty, retry is shown, and the request button starts RequestActivity.
        service.stop();
        SearchActivity activity = search(Intent.ACTION_SEARCH, "juice");
        assertNull(rows(activity.getWindow().getDecorView()));
        assertTrue(activity.findViewById(R.id.retryButton).isShown());
        activity.findViewById(R.id.requestButton).performClick();
        assertEquals(RequestActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void suggestionsForTwoLettersFromServiceThenIndex() {
        // Both sources must give the same order. A single letter gives no cursor at all, and the
        // trailing space in the offline query must not change the answer.
        List<String> expected = Arrays.asList("Bread/2", "Banana/3", "Barley Soup/5", "Chocolate Bar/4");
        assertEquals(expected, suggestions("ba"));
        assertNull(suggestions("b"));
        assertEquals(1, sync());
        service.stop();
        assertEquals(expected, suggestions("ba "));
    }

    @Test
    public void pickedSuggestionOpensItsItemAndUpJustFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // A picked suggestion arrives as ACTION_VIEW with the item id as data. SearchActivity must
        // finish at once and start the item with src set to finish. Up in that item then only
        // finishes it and starts nothing.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("3")).setClass(app, SearchActivity.class);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, view).setup().get();
        assertTrue(activity.isFinishing());
        Intent item = nextStarted();
        assertEquals("finish", item.getStringExtra("src"));
        ItemActivity opened = ItemActivityTest.open(item);
        assertEquals("Banana", ItemActivityTest.text(opened, R.id.itemTitle));
        shadowOf(opened).clickMenuItem(android.R.id.home);
        assertTrue(opened.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void upReturnsToTheSourceOrTheParent() {
        Application app = RuntimeEnvironment.getApplication();
        // With a source class name, up must return to that activity with CLEAR_TOP and SINGLE_TOP,
        // so an existing LettersActivity instance is brought forward instead of a new one.
        // RandomActivity, opened here without a source, must go up to MainActivity instead.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createIntent(app, LettersActivity.class.getName(), 2, "B")).setup().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = nextStarted();
        assertEquals(LettersActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, up.getFlags());
        assertTrue(activity.isFinishing());

        RandomActivity random = Robolectric.buildActivity(RandomActivity.class,
                new Intent(app, RandomActivity.class).putExtra("type", "items").putExtra("id", "RANDOM")).setup().get();
        shadowOf(random).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
