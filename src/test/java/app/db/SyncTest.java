/*
 * Robolectric tests of the database sync. Each runs sync() from AppTest against the content
 * service started for the test, then reads tables through the app's DatabaseHelper. They cover a
 * full first sync, a second sync driven by the stored sinces values, a failure on one bad record,
 * and the upgrade of a hand-built version 1 database.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.altevan.app.AltevanApp;
import com.altevan.app.AppTest;
import com.altevan.app.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTest {

    /**
     * Goes through the application's helper on each call, so the first call opens the database
     * and, if needed, creates or upgrades it. The upgrade test relies on this.
     */
    private static SQLiteDatabase db() {
        return ((AltevanApp) RuntimeEnvironment.getApplication()).getHelper().getWritableDatabase();
    }

    private static String one(String sql, String... args) {
        return DatabaseUtils.stringForQuery(db(), sql, args);
    }

    private static long count(String table) {
        return DatabaseUtils.queryNumEntries(db(), table);
    }

    @Test
    public void syncFillsEveryTableAndRemovesInactiveItems() {
        // A local row for item 6 is put in before the sync. The sync must delete it, leaving five
        // items.
        ContentValues gone = new ContentValues();
        gone.put("_id", "6");
        gone.put("name", "Old Cookie");
        db().insert("items", null, gone);

        // 1 is the lastUpdateResult a successful sync records. The rollback test shows -1 for a
        // failed one.
        assertEquals(1, sync());
        assertEquals(5, count("items"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "items", "_id=?", new String[] { "6" }));
        assertEquals("Main Street Bakery", one("SELECT company FROM items WHERE _id=?", "2"));
        // The subquery sorts the tags before group_concat joins them with commas, so the check
        // does not depend on insert order.
        assertEquals("beverages,fruits", one("SELECT group_concat(tag) FROM (SELECT tag FROM itemstags WHERE _id=? ORDER BY tag)", "1"));
        // The full-text table is filled too: a match on juice gives item 1's id as docid.
        assertEquals("1", one("SELECT docid FROM itemsft WHERE keywords MATCH ?", "juice"));
        assertEquals(2, count("altevan"));
        assertEquals(2, count("sources"));
        assertEquals(2, count("halachos"));
        assertTrue(one("SELECT val FROM keyval WHERE _id=?", "tags").contains("Beverages"));
        // the last page's valid value is kept for the next sync
        assertEquals("2024-01-06-10-00-00-0", one("SELECT modified FROM sinces WHERE _id=?", "items"));
        // Each table keeps its own since row; this one is for the tags list.
        assertEquals("2024-02-01-00-00-00-0", one("SELECT modified FROM sinces WHERE _id=?", "tags"));
    }

    @Test
    public void secondSyncFetchesOnlyWhatChanged() throws Exception {
        // The first full sync stores the since values that the second sync starts from.
        assertEquals(1, sync());
        // Item 4 is deleted locally but left unchanged at the service. If the second sync fetched
        // everything, the row would come back.
        db().delete("items", "_id=?", new String[] { "4" });
        // The first service item, item 1, gets a new name and a later modified value, so it is the
        // only record past the stored since.
        service.data.getJSONArray("items").getJSONObject(0).put("name", "Apple Cider").put("modified", "2025-01-01-00-00-00-0");
        assertEquals(1, sync());
        assertEquals("Apple Cider", one("SELECT name FROM items WHERE _id=?", "1"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "items", "_id=?", new String[] { "4" }));
        // The items since now holds the changed record's modified value.
        assertEquals("2025-01-01-00-00-00-0", one("SELECT modified FROM sinces WHERE _id=?", "items"));
    }

    @Test
    public void badRecordRollsBackItsPageOnlyAndKeepsTheOldSince() throws Exception {
        // item 5 is on the third page of items
        service.data.getJSONArray("items").getJSONObject(4).remove("article");
        // Removing article from the fifth service item makes its record fail, so the sync records
        // -1.
        assertEquals(-1, sync());
        // The four items from the earlier pages stay committed; only the failing page is rolled
        // back.
        assertEquals(4, count("items"));
        // No items since is stored, so items start over on the next sync. Tables synced without
        // error, such as altevan, still get theirs.
        assertFalse(DatabaseHelper.hasSince(db(), "items"));
        assertTrue(DatabaseHelper.hasSince(db(), "altevan"));
    }

    @Test
    public void versionOneDatabaseUpgradesAndStartsASync() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds a version 1 file by hand at DatabaseHelper's path, with the old schema, one
        // altevan row and a stored items since.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DatabaseHelper.DATABASE_NAME), null);
        old.execSQL("create table items( _id text primary key, name text not null, updated integer, company text, article text );");
        old.execSQL("create table itemstags( _id text, tag text );");
        old.execSQL("create table altevan( _id text primary key, name text not null, updated integer );");
        old.execSQL("create table sources( _id text primary key, name text not null, updated integer, article text );");
        old.execSQL("create table halachos( _id text primary key, name text not null, updated integer, article text );");
        old.execSQL("create table sinces( _id text primary key, modified text );");
        old.execSQL("insert into altevan(_id, name, updated) values ('bmm', 'Borei Minei Mezonos', 1)");
        old.execSQL("insert into sinces values ('items', '2020-01-01-00-00-00-0')");
        old.setVersion(1);
        // The file is closed before the helper opens it, so the first db() call runs the upgrade
        // from version 1.
        old.close();

        // The existing altevan row survives the upgrade.
        assertEquals("Borei Minei Mezonos", one("SELECT name FROM altevan WHERE _id=?", "bmm"));
        // Selecting the new columns would throw if the upgrade had not added them to altevan.
        Cursor c = db().rawQuery("SELECT _id, name, updated, imgurl, btext, pre, suff FROM altevan", null);
        assertEquals(1, c.getCount());
        c.close();
        // keyval and itemsft exist after the upgrade but are empty. The old since rows are
        // cleared, so no table has a stored since.
        assertEquals(0, count("keyval"));
        assertEquals(0, count("itemsft"));
        assertEquals(0, count("sinces"));
        assertEquals(DatabaseHelper.DATABASE_VERSION, db().getVersion());
        // The upgrade itself asks for a sync: the next service the application started is
        // UpdateService.
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
