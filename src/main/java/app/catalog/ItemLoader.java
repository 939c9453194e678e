package app.catalog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseHelper;
import app.model.Resource;
import app.net.SignedHttp;
import androidx.loader.content.AsyncTaskLoader;

/**
 * Loads one Resource by type and id. The local table named by type is tried first, then the web
 * service.
 */
public class ItemLoader extends AsyncTaskLoader<Resource> {

	private DatabaseHelper dbHelper;
	private String type;
	private String id;
	private Resource item;

	public ItemLoader(Context context, DatabaseHelper dbHelper, String type,
			String id) {
		super(context);
		this.dbHelper = dbHelper;
		this.type = type;
		this.id = id;
	}

	@Override
	public void deliverResult(Resource item) {
		// When isReset() is true the result is dropped and not kept.
		if (isReset()) {
			return;
		}
		this.item = item;
		if (isStarted())
			super.deliverResult(item);
	}

	@Override
	public Resource loadInBackground() {
		Resource item = null;
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The id "RANDOM" asks for any one item
		final boolean random = id.equals("RANDOM");
		if (DatabaseHelper.hasSince(db, "items")) {
			Cursor c = null;
			// The random path always reads the items table, whatever type is.
			if (random)
				c = db.rawQuery("SELECT * FROM items ORDER BY RANDOM() LIMIT 1", null);
			else
				c = db.query(type, null, "_id=?", new String[] { id }, null,
						null, null);
			if (c.moveToFirst()) {
				item = Resource.forType(type);
				item.readCursor(c);
			}
			c.close();
		}
		if (item != null)
			return item;
		return this.fetchFromNetwork(random);
	}

	@Override
	public void onCanceled(Resource resource) {
		super.onCanceled(resource);
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		// With item cleared, a later onStartLoading() has nothing to hand over and calls forceLoad().
		item = null;
	}

	@Override
	protected void onStartLoading() {
		// A kept item is handed over first. forceLoad() runs when takeContentChanged() is true or nothing is kept.
		if (item != null)
			deliverResult(item);
		if (takeContentChanged() || item == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
	
	private Resource fetchFromNetwork(boolean random) {
		final String url = (random ? "https://www.catalog.example/api/random": 
				"https://www.catalog.example/api/item?type=" + type +"&id="+ id);
		final JSONObject obj = SignedHttp.fetchJson(SignedHttp.createClient(
				5000, 5000), url);

		if (obj == null)
			return null;
		try {
			// A status other than 200 or bad JSON gives null, and loadInBackground() returns it.
			if (obj.getJSONObject("status").getInt("code") != HttpURLConnection.HTTP_OK)
				return null;
			final JSONObject jitem = obj.getJSONObject("content");
			final Resource item = Resource.forType(type);
			item.readJson(jitem);
			return item;
		} catch (JSONException e) {
			return null;
		}
	}
}
