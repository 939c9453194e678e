/*
 * Loads items whose name starts with the category. It reads the local items table when hasSince
 * reports it usable and it has matching rows, and otherwise reads the web browse endpoint. Either
 * way the cursor has the columns _id, name and company; network rows hold the item id, its title
 * as name, and a null company.
 */
package app.catalog;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseHelper;
import app.net.SignedHttp;

public class BrowseItemsLoader extends CursorLoader {
	
	private DatabaseHelper dbHelper;
	private String category;

	public BrowseItemsLoader(Context context, DatabaseHelper dbHelper,
			String category) {
		super(context);
		this.dbHelper = dbHelper;
		this.category = category;
	}

	@Override
	public Cursor loadInBackground() {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final String[] resultColumns = { "_id", "name", "company" };
		Cursor c = null;

		if (DatabaseHelper.hasSince(db, "items")) {
			c = db.query("items", resultColumns, "name LIKE ?", 
					new String[] { category +"%" }, null, null, "name");
			// An empty local result is closed and dropped so that the network is asked instead.
			if (c != null && c.getCount() <= 0) {
				c.close();
				c = null;
			}
		}
		// Nothing stored locally: ask the web service
		if (c == null) {
			final JSONObject obj = SignedHttp.fetchJson(SignedHttp.createClient(
					5000, 5000),
					"https://www.catalog.example/api/browse/"+ category);
			
			if (obj == null)
				return null;
			try {
				final MatrixCursor mc = new MatrixCursor(resultColumns);
				// A null reply, a status other than 200, or a JSONException all make the method
				// return null.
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
