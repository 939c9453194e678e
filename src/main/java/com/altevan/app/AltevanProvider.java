/*
 * Serves search suggestions; insert, update and delete do nothing. query reads the typed text from
 * selectionArgs[0]. It searches the local full-text table of items when DatabaseHelper.hasSince
 * confirms that items are present. Otherwise it calls the online search API and turns the JSON
 * list it returns into a MatrixCursor with the same four suggestion columns. onCreate takes the
 * shared DatabaseHelper from the application object.
 */
package com.altevan.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.db.DatabaseHelper;
import app.net.SignedHttp;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AltevanProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.altevan.app.AltevanProvider");
	private DatabaseHelper helper;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public String getType(Uri uri)
	{
		// Every URI reports the same MIME type.
		return "vnd.android.cursor.dir/vnd.altevan.app.brochoser";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public boolean onCreate()
	{
		Context ctx = getContext();
		// The provider's context may not be the application itself, so its application context is
		// tried next. If neither is a AltevanApp, helper stays null.
		if (!(ctx instanceof AltevanApp))
		{
			ctx = ctx.getApplicationContext();
			if (!(ctx instanceof AltevanApp))
				return true;
		}
		AltevanApp app = (AltevanApp)ctx;
		
		helper = app.getHelper();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// Column order is id, main text, secondary text, intent data, and the same order is used
		// for online results.
		String[] columns = new String[] { "_id", "suggest_text_1", "suggest_text_2", "suggest_intent_data" };
		if (selectionArgs == null)
			return null;
		
		String prefix = selectionArgs[0];
		// Text with fewer than two non-space characters returns null, so " a " trims to "a" and is
		// rejected.
		if (prefix.trim().length() < 2)
			return null;
		
		Cursor cursor = null;		
		SQLiteDatabase conn = helper.getWritableDatabase();
		if (DatabaseHelper.hasSince(conn, "items"))
		{
			// The trimmed text plus "*" makes a prefix MATCH on keywords, so "choc" matches
			// "chocolate". At most 15 hits are returned, shortest names first, and the item id
			// also serves as intent data.
			cursor = conn.rawQuery(
					"SELECT _id, name AS suggest_text_1, " +
						"company AS suggest_text_2, " +
						"_id AS suggest_intent_data FROM items WHERE _id IN (SELECT docid" +
						" FROM itemsft WHERE keywords MATCH ?) ORDER BY LENGTH(name) LIMIT 15;",
				new String[] { prefix.trim() + "*" });
		}
		// fall back to the online search when the local index is not available
		if (cursor == null)
		{
			// Five-second connect and read timeouts.
			HttpClient client = SignedHttp.createClient(5000, 5000);
			JSONObject json = SignedHttp.fetchJson(client, "https://www.content-site.example/api/search?mode=partial&q=" + URLEncoder.encode(prefix));
			if (json != null)
			{
				try
				{
					MatrixCursor results = new MatrixCursor(columns);
					
					JSONObject status = json.getJSONObject("status");
					// Only status code 200 produces a cursor; any other code, a null response or a
					// JSON error leaves cursor null, and the caller gets null.
					if (status.getInt("code") == HttpURLConnection.HTTP_OK)
					{
						JSONArray items = json.getJSONArray("content");
						for (int i = 0, len = items.length(); i < len; i++)
						{
							JSONObject jsonItem = (JSONObject)items.get(i);
							MatrixCursor.RowBuilder row = results.newRow();
							String company;
							row.add(jsonItem.getString("id"));
							row.add(jsonItem.getString("name"));
							// A missing or empty company becomes a null secondary text.
							if (jsonItem.has("company") && (company = jsonItem.getString("company")).length() > 0)
								row.add(company);
							else
								row.add(null);
							row.add(jsonItem.getString("id"));
						}
						cursor = results;
					}
				}
				catch (JSONException e) {}
			}
		}
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
