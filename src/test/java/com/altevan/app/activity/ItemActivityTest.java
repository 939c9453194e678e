/*
 * Drives ItemActivity under Robolectric against the content service held in the inherited service
 * field. It checks what each kind of item shows, how in-text links and the different link shapes
 * open items, and the share text. It also covers the error-and-retry path and the loadPictures
 * setting. The static open helpers build and set up the activity from an intent, then wait until
 * loading has ended either way, and text reads a TextView's text; SearchActivityTest reuses
 * open(Intent) and text. Some tests stop the service and one starts a new one, and the picture
 * test writes default shared preferences before each open it checks.
 */
package com.altevan.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevan.app.AppTest;
import com.altevan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ContentService;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest extends AppTest {

    /**
     * The wait condition accepts either outcome: the loading widget gone after a success, or the
     * retry button shown after a failure. So the helper also hands back an activity whose load
     * failed, which failedLoadShowsErrorAndRetryLoads relies on.
     */
    static ItemActivity open(Intent intent) {
        ItemActivity activity = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
        idleUntil(() -> activity.findViewById(R.id.loadingWidget).getVisibility() == View.GONE
                || activity.findViewById(R.id.retryButton).isShown());
        return activity;
    }

    static ItemActivity open(String type, String id) {
        return open(ItemActivity.createIntent(RuntimeEnvironment.getApplication(), null, type, id));
    }

    static String text(ItemActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTypeShowsTitleArticleAndDate() {
        // Each row is type, id, expected title and expected content. A null content marks the
        // altevan type, which is checked by the itemHView view being shown instead of by the
        // itemContent text. The halachos and sources contents keep their trailing newline.
        String[][] cases = { { "items", "3", "Banana", "Bananas grow from the ground: Borei Pri Ha'adama.\n\nAfter\nBorei Nefashos" },
                { "halachos", "1", "The rules of bentching", "After a meal with bread, say Birkas Hamazon.\n" },
                { "sources", "2", "Mishnah Berachos 6", "Which blessing for which food.\n" },
                { "altevan", "bmm", "Borei Minei Mezonos", null } };
        for (String[] c : cases) {
            ItemActivity activity = open(c[0], c[1]);
            assertEquals(c[2], text(activity, R.id.itemTitle));
            // The date must be two digits, slash, two digits, slash and a four-digit year, and the
            // pattern accepts only years 2000 to 2099.
            assertTrue(text(activity, R.id.itemUpdated).matches("Last updated: \\d\\d/\\d\\d/20\\d\\d"));
            if (c[3] != null)
                assertEquals(c[3], text(activity, R.id.itemContent));
            else
                assertTrue(activity.findViewById(R.id.itemHView).isShown());
        }
    }

    @Test
    public void relativeLinkOpensTheLinkedItem() {
        ItemActivity activity = open("items", "1");
        TextView content = activity.findViewById(R.id.itemContent);
        Spanned text = (Spanned) content.getText();
        // Clicks only the clickable spans whose covered text is exactly Bread, so any started
        // intent comes from the Bread link alone.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class))
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("Bread"))
                span.onClick(content);
        // The click starts a new activity instead of changing this one. Its data is the relative
        // link /item/2, and opening that intent must land on the Bread item.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("/item/2"), next.getData());
        assertEquals("Bread", text(open(next), R.id.itemTitle));
    }

    @Test
    public void linkShapesOpenTheirItems() {
        Application app = RuntimeEnvironment.getApplication();
        // Three link shapes must each reach their item: a type path with a trailing id, a type
        // path with an item query parameter, and the altevan type, whose id is a word rather than
        // a number.
        assertEquals("Shehakol on drinks", text(open(ItemActivity.createIntent(app, null, Uri.parse("/halachos/2"))), R.id.itemTitle));
        assertEquals("Shulchan Aruch, Orach Chaim 167", text(open(ItemActivity.createIntent(app, null, Uri.parse("/sources?item=1"))), R.id.itemTitle));
        assertEquals("Hamotzi Lechem Min Ha'aretz", text(open(ItemActivity.createIntent(app, null, Uri.parse("/altevan?item=hlmh"))), R.id.itemTitle));
        // a link as ItemLinkSpan hands it on: the data alone
        assertEquals("Chocolate Bar", text(open(new Intent(app, ItemActivity.class).setData(Uri.parse("/item/4"))), R.id.itemTitle));
    }

    @Test
    public void shareSendsTitleAndUrl() {
        ItemActivity activity = open("items", "1");
        // Share wraps the send intent in a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT extra.
        shadowOf(activity).clickMenuItem(R.id.menuShare);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title, one space, then the item's absolute URL on the content
        // site, built from its /item/1 path.
        assertEquals("Apple Juice https://www.content-site.example/item/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() throws Exception {
        // With the service stopped before opening, the load fails. open returns once the retry
        // button shows, and errorText must hold the default error string.
        service.stop();
        ItemActivity activity = open("halachos", "1");
        assertTrue(activity.findViewById(R.id.retryButton).isShown());
        assertEquals(activity.getString(R.string.error_default), text(activity, R.id.errorText));
        // The new service is stored back in the inherited field. The retry click must then reload
        // until the title appears, with the loading widget gone again.
        service = ContentService.start();
        activity.findViewById(R.id.retryButton).performClick();
        idleUntil(() -> text(activity, R.id.itemTitle).equals("The rules of bentching"));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingWidget).getVisibility());
    }

    @Test
    public void pictureFollowsTheLoadPicturesSetting() {
        // commit writes synchronously, so each value is in place before the next open. Value 1
        // must hide the image, while value 3 must show it and fetch the picture.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("loadPictures", "1").commit();
        assertEquals(View.GONE, open("items", "1").findViewById(R.id.itemImage).getVisibility());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("loadPictures", "3").commit();
        ImageView image = open("items", "1").findViewById(R.id.itemImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The picture arrives later, so the test waits until a bitmap is set and then expects a
        // width of 175. The service answers picture paths only when they end in =s175.
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(175, image.getDrawable().getIntrinsicWidth());
    }
}
