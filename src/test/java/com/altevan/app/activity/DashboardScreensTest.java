/*
 * Robolectric tests of the screens reached from the dashboard. They cover browsing by letter and
 * by tag into SearchActivity and on to an item, the popular and new lists, the random item, and
 * the request form with its failure, retry and restore paths. Lists are checked before any sync,
 * when rows are bare names, and after sync(), when items with a company show it before the name.
 */
package com.altevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altevan.app.AppTest;
import com.altevan.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.ContentService;

@RunWith(RobolectricTestRunner.class)
public class DashboardScreensTest extends AppTest {

    private static SearchActivity openSearch(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Opens a browse screen, waits for its index, clicks each row whose adapter item equals entry,
     * and returns the search intent started. The src check confirms that onItemSelected passes the
     * concrete class, so CategoryActivity names itself, not LettersActivity.
     */
    private static Intent pick(Class<? extends LettersActivity> screen, String entry) {
        LettersActivity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        idleUntil(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).equals(entry))
                shadowOf(list).performItemClick(i);
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getStringExtra("src"));
        return next;
    }

    @Test
    public void browseByLetterListsItsItemsFromServiceThenDatabase() {
        Intent search = pick(LettersActivity.class, "B");
        // Letter index type 1, plus one, gives search type 2.
        assertEquals(2, search.getIntExtra("type", 0));
        SearchActivity activity = openSearch(search);
        assertEquals(Arrays.asList("Banana", "Barley Soup", "Bread"), rows(activity.getWindow().getDecorView()));
        // The third row, Bread, opens item id 2.
        shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(2);
        Intent item = nextStarted();
        assertEquals("2", item.getStringExtra("id"));
        assertEquals("Bread", ItemActivityTest.text(ItemActivityTest.open(item), R.id.itemTitle));

        // After a sync, the same search shows company and name; Banana, which has no company,
        // keeps its name alone.
        assertEquals(1, sync());
        assertEquals(Arrays.asList("Banana", "Soup Kitchen - Barley Soup", "Main Street Bakery - Bread"),
                rows(openSearch(search).getWindow().getDecorView()));
    }

    @Test
    public void categoryListsItsItemsFromServiceThenDatabase() {
        Intent search = pick(CategoryActivity.class, "Fruits");
        // Tag index type 2, plus one, gives search type 3.
        assertEquals(3, search.getIntExtra("type", 0));
        assertEquals(Arrays.asList("Apple Juice", "Banana"), rows(openSearch(search).getWindow().getDecorView()));

        assertEquals(1, sync());
        // With the service stopped, the second pick and its search must be served from the synced
        // database.
        service.stop();
        search = pick(CategoryActivity.class, "Fruits");
        assertEquals(Arrays.asList("Banana", "Orchard Farms - Apple Juice"), rows(openSearch(search).getWindow().getDecorView()));
    }

    @Test
    public void popularAndNewShowTogether() {
        // rows() is scoped to each container, so the popular and new lists are read separately.
        PopularActivity activity = Robolectric.buildActivity(PopularActivity.class).setup().get();
        assertEquals(Arrays.asList("Bread", "Chocolate Bar", "Apple Juice", "Barley Soup", "Banana"),
                rows(activity.findViewById(R.id.popularContainer)));
        assertEquals(Arrays.asList("Barley Soup", "Chocolate Bar", "Banana", "Bread", "Apple Juice"),
                rows(activity.findViewById(R.id.newContainer)));
        // Row 1 of the popular list is Chocolate Bar, whose id is 4.
        shadowOf((ListView) activity.findViewById(R.id.popularContainer).findViewById(android.R.id.list)).performItemClick(1);
        assertEquals("4", nextStarted().getStringExtra("id"));
    }

    @Test
    public void randomShowsAnItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard's random button starts RandomActivity. Which item it shows is not fixed,
        // so the title is only checked against the five known items.
        main.findViewById(R.id.randomButton).performClick();
        Intent random = nextStarted();
        assertEquals(RandomActivity.class.getName(), random.getComponent().getClassName());
        RandomActivity activity = Robolectric.buildActivity(RandomActivity.class, random).setup().get();
        TextView title = activity.findViewById(R.id.itemTitle);
        idleUntil(() -> title.length() > 0);
        assertTrue(Arrays.asList("Apple Juice", "Bread", "Banana", "Chocolate Bar", "Barley Soup").contains(title.getText().toString()));
    }

    @Test
    public void requestFormSendsRetriesAndStartsAgain() throws Exception {
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.requestItem)).setText("Pomegranate");
        ((EditText) activity.findViewById(R.id.requestEmail)).setText("me@example.com");
        ((EditText) activity.findViewById(R.id.requestDetails)).setText("Which blessing? \u05e8\u05d9\u05de\u05d5\u05df");
        TextView status = activity.findViewById(R.id.errorText);
        // Stopping the service first makes the send fail, and the failure text appears in
        // errorText.
        service.stop();
        activity.findViewById(R.id.requestSend).performClick();
        idleUntil(() -> status.getText().toString().equals("Sending Request Failed"));

        // The new service is kept in the field, so the @After step stops it and its recorded
        // requests can be read below.
        service = ContentService.start();
        // retryButton resends the same form. The Hebrew text in the details field must arrive
        // unchanged under elser.
        activity.findViewById(R.id.retryButton).performClick();
        idleUntil(() -> status.getText().toString().equals("Thank you!"));
        assertEquals("Pomegranate", service.requests.get(0).get("name"));
        assertEquals("me@example.com", service.requests.get(0).get("email"));
        assertEquals("Which blessing? \u05e8\u05d9\u05de\u05d5\u05df", service.requests.get(0).get("elser"));

        // After a success, the same button starts a new, empty form with the contact part shown.
        activity.findViewById(R.id.retryButton).performClick();
        assertTrue(activity.findViewById(R.id.request_contactPart).isShown());
        assertEquals("", ((EditText) activity.findViewById(R.id.requestItem)).getText().toString());
    }

    @Test
    public void requestStillSendingWhenTheProcessDiesIsSentOnRestore() throws Exception {
        // Sends while the service is down, then saves state as it would be saved before the
        // process dies.
        ActivityController<RequestActivity> controller = Robolectric.buildActivity(RequestActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.requestItem)).setText("Quince");
        service.stop();
        controller.get().findViewById(R.id.requestSend).performClick();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);

        service = ContentService.start();
        // A new activity set up from that bundle finds the unsent request and sends it to the
        // restarted service.
        RequestActivity restored = Robolectric.buildActivity(RequestActivity.class).setup(saved).get();
        TextView status = restored.findViewById(R.id.errorText);
        idleUntil(() -> status.getText().toString().equals("Thank you!"));
        assertEquals("Quince", service.requests.get(0).get("name"));
    }
}
