/*
 * Fetches popular items from the web service and turns each element of the content array into a
 * MatrixCursor row with the columns _id, name and company; the inherited CursorLoader delivers and
 * closes the cursor.
 */
package app.catalog;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseHelper;
import app.net.SignedHttp;

public class PopularItemsLoader extends CursorLoader {

	private DatabaseHelper dbHelper;
	
	public PopularItemsLoader(Context context, DatabaseHelper dbHelper,
			String unused) {
		super(context);
		this.dbHelper = dbHelper;
	}
	
	@Override
	public Cursor loadInBackground() {
		final String[] resultColumns = { "_id", "name", "company" };
		Cursor c = null;

		final JSONObject obj = SignedHttp.fetchJson(SignedHttp.createClient(
				5000, 5000),
				"https://www.catalog.example/api/popular");

		if (obj == null)
			return null;
		try {
			final MatrixCursor mc = new MatrixCursor(resultColumns);
			// Returns null for a status other than 200. A JSONException, such as a missing id or
			// title, also ends with c still null.
			if (obj.getJSONObject("status").getInt("code") != HttpURLConnection.HTTP_OK)
				return null;
			final JSONArray jitems = obj.getJSONArray("content");
			final int len = jitems.length();
			JSONObject jitem;
			for (int i=0; i < len; i++) {
				jitem = (JSONObject) jitems.get(i);
				// company is always null here.
				mc.newRow().add(jitem.getString("id")).add(jitem.getString("title"))
						.add(null);
			}
			c = mc;
		} catch (JSONException e) {}
		return c;
	}
}
