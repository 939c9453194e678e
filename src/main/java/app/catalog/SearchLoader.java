/*
 * Searches items by keyword, using the local full-text table itemsft when hasSince is true and the
 * web search endpoint otherwise. Both paths give a cursor with the columns _id, name and company;
 * network rows have a null company.
 */
package app.catalog;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseHelper;
import app.net.SignedHttp;

public class SearchLoader extends CursorLoader {
	
	private DatabaseHelper dbHelper;
	private String query;
	
	public SearchLoader(Context context, DatabaseHelper dbHelper, String query) {
		super(context);
		this.dbHelper = dbHelper;
		this.query = query;
	}

	@Override
	public Cursor loadInBackground() {
		final String[] resultColumns = { "_id", "name", "company" };
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = null;
		// The subquery maps itemsft docids to items ids, and ordering by name length puts shorter
		// names first, e.g. Milk before Milk chocolate. An empty local result is returned as it is
		// and is not replaced from the network.
		if (DatabaseHelper.hasSince(db, "items"))
			c = db.rawQuery("SELECT _id, name, company FROM items "
					+"WHERE _id IN (SELECT docid FROM itemsft "
					+"WHERE keywords MATCH ?) ORDER BY LENGTH(name);",
					new String[] { query });
		
		if (c == null) {
			// URLEncoder.encode turns a space into '+', e.g. dark chocolate becomes
			// dark+chocolate.
			final String url = "https://www.catalog.example/api/search?q="+
					URLEncoder.encode(query);
			final JSONObject obj = SignedHttp.fetchJson(SignedHttp.createClient(
					5000, 5000), url);
			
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
