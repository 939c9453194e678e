/*
 * Builds the tag list from three sources in order: first a JSON array stored under the key tags in
 * the keyval table, then the web tags endpoint sorted alphabetically, then the built-in
 * DEFAULT_TAGS. ListLoader keeps the returned list for redelivery.
 */
package app.catalog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.db.DatabaseHelper;
import app.net.SignedHttp;

public class TagListLoader extends ListLoader<String> {
	
	private DatabaseHelper dbHelper;

	public TagListLoader(Context context, DatabaseHelper dbHelper) {
		super(context);
		this.dbHelper = dbHelper;
	}

	@Override
	public ArrayList<String> loadInBackground() {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		ArrayList<String> list = null;	
		final Cursor c = db.query("keyval", null, "_id=?", new String[] {
				"tags" }, null, null, null);

		// Once a stored row exists, list is non-null even if its value fails to parse. The network
		// and the built-in list are then skipped, and an empty or partly filled list is returned.
		if (c.moveToFirst()) {			
			list = new ArrayList<String>();
			final String val = c.getString(c.getColumnIndex("val"));
			try {
				final JSONArray jlist = (JSONArray) new JSONTokener(val).nextValue();
				final int len = jlist.length();
				list = new ArrayList<String>(len);
				for (int i=0; i < len; i+=1)
					list.add(jlist.getString(i));
			} catch (JSONException e) {}
		}

		c.close();
		if (list == null) {
			final JSONObject obj = SignedHttp.fetchJson(SignedHttp.createClient(
				5000, 5000), 
				"https://www.catalog.example/api/tags?sort=alpha");

			// A null reply or a status other than 200 returns null without the built-in fallback.
			// That fallback runs only when a JSONException hits before list is set, e.g. when the
			// content array is missing.
			if (obj == null)
				return null;
			try {
				if (obj.getJSONObject("status").getInt("code") != HttpURLConnection.HTTP_OK)
					return null;
				final JSONArray jlist = obj.getJSONArray("content");
				final int len = jlist.length();
				list = new ArrayList<String>(len);
				for (int i=0; i < len; i+=1)
					list.add(jlist.getString(i));
			} catch (JSONException e) {}
		}

		// Fall back to the built-in tag list
		if (list == null)
			list = new ArrayList<String>(Arrays.asList(DEFAULT_TAGS));

		return list;
	}

	private static final String[] DEFAULT_TAGS = { "Bakery", "Beverages", "Candy", "Cereals", "Chanukah", "Condiments",
			"Dairy", "Eggs", "Fish", "Fruits", "Grains", "Hearing", "Meat", "Medicine", "Miscellaneous", "Mitzvos",
			"Nuts-legumes", "Pancakes", "Pasta", "Pastries", "Pesach", "Poultry", "Puddings", "Salads", "Shabbos",
			"Shavuot", "Sight", "Smell", "Snacks", "Soups", "Vegetables", "Weather" };
}
