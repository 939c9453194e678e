/*
 * Lists the items that carry a tag by joining items with itemstags on _id, ordered by company then
 * name. It asks the web tags endpoint when hasSince is false or the join finds no rows. Network
 * rows fill _id and name from id and title and leave company null.
 */
package app.catalog;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseHelper;
import app.net.SignedHttp;

public class TagItemsLoader extends CursorLoader {

	private DatabaseHelper dbHelper;
	private String tag;

	public TagItemsLoader(Context context, DatabaseHelper dbHelper, String tag) {
		super(context);
		this.dbHelper = dbHelper;
		this.tag = tag;
	}

	@Override
	public Cursor loadInBackground() {
		Cursor c = null;
		final String[] resultColumns = { "_id", "name", "company" };
		final SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (DatabaseHelper.hasSince(db, "items"))
			c = db.rawQuery("Select items._id as _id, items.name, items.company "
					+" from items, itemstags where itemstags.tag =? "
					+" AND itemstags._id = items._id ORDER BY company, name",
					new String[] { tag });

		// Closing and dropping an empty cursor is what sends the method on to the network.
		if (c != null && c.getCount() <= 0) {
			c.close();
			c = null;
		}
		// Nothing stored locally: ask the web service
		if (c == null) {
			// Uri.encode percent-encodes the tag for the path, e.g. a space becomes %20.
			final String url = "https://www.catalog.example/api/tags/"+ Uri.encode(tag);
			final JSONObject obj = SignedHttp.fetchJson(SignedHttp.createClient(
					5000, 5000), url);
			
			// A null reply or a status other than 200 returns null; a JSONException also ends with
			// null.
			if (obj == null)
				return null;
			try {
				final MatrixCursor mc = new MatrixCursor(resultColumns);
				if (obj.getJSONObject("status").getInt("code") != HttpURLConnection.HTTP_OK)
					return null;
				final JSONArray jitems = obj.getJSONArray("content");
				final int len = jitems.length();
				JSONObject jitem;
				for (int i=0; i < len; i++) {
					jitem = (JSONObject) jitems.get(i);
					mc.newRow().add(jitem.getString("id")).add(jitem.getString("title"))
							.add(null);
				}
				c = mc;
			} catch (JSONException e) {}
		}
		return c;
	}
}
