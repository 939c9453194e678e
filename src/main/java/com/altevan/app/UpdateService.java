/*
 * Runs one background SyncTask when created and stops itself when the task finishes. The task
 * pulls changes for four content tables and for the tag list from the server and writes them into
 * SQLite. It keeps a marker for each table in the sinces table, so the next run asks only for
 * newer changes. Progress goes to the default shared preferences: lastUpdateResult is 0 while
 * running and then 1 or -1, alongside the attempt and success times. onDestroy detaches the task
 * so that a late finish does not touch the destroyed service.
 */
package com.altevan.app;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;

import app.db.DatabaseHelper;
import app.net.SignedHttp;
import app.net.TaskRunner;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService extends Service {

	private static class SyncTask extends AsyncTask<Void, Void, Boolean> {

		public DatabaseHelper helper;
		public UpdateService service;
		
		public SyncTask(UpdateService service, DatabaseHelper helper)
		{
			this.helper = helper;
			this.service = service;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (service != null)
			{
				// Writing result 0 before any network work lets readers see that a sync is in
				// progress.
				long now = System.currentTimeMillis();
				PreferenceManager.getDefaultSharedPreferences(service)
					.edit()
					.putInt("lastUpdateResult", 0)
					.putLong("lastUpdateAttempt", now)
					.commit();
			}
		}
		
		@Override
		protected Boolean doInBackground(Void... params)
		{
			HttpClient client = SignedHttp.createClient(15000, 15000);
			// All four tables are attempted even if an earlier one fails, and the tag result is
			// not part of the overall result.
			boolean altevanSynced = syncTable(client, "altevan");
			boolean itemsSynced = syncTable(client, "items");
			boolean sourcesSynced = syncTable(client, "sources");
			boolean halachosSynced = syncTable(client, "halachos");
			syncTags(client);
			return altevanSynced && halachosSynced && sourcesSynced && itemsSynced;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			if (service != null)
			{
				// Clears the service's reference so a later onDestroy has nothing to detach.
				service.task = null;
				
				long now = System.currentTimeMillis();
				SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(service)
					.edit();
				
				// lastUpdateSuccess moves only when all four tables synced.
				if (result)
					prefs.putLong("lastUpdateSuccess", now);
				
				prefs
					.putInt("lastUpdateResult", result ? 1 : -1)
					.commit();
				
				service.stopSelf();
			}
		}

		/**
		 * Fetches the whole tag list and stores it in keyval under "tags". The write is skipped
		 * when the server's lastmod equals the stored marker.
		 */
		public boolean syncTags(HttpClient client)
		{
			SQLiteDatabase conn = helper.getWritableDatabase();
			Cursor cursor = conn.query("sinces", null, "_id=?", new String[] { "tags" }, null, null, null);
			String since;
			if (cursor.moveToFirst())
				since = cursor.getString(cursor.getColumnIndex("modified"));
			else
				since = "2000-01-01-00-00-00-0";			
			cursor.close();
			
			JSONObject json = SignedHttp.fetchJson(client, "https://www.content-site.example/api/latest/tags");
			if (json == null)
				return false;
			try
			{
				JSONObject status = json.getJSONObject("status");
				if (status.getInt("code") != HttpURLConnection.HTTP_OK)
					return false;
				String lastMod = status.getString("lastmod");
				if (lastMod.equals(since))
					return true;
				
				String tags = json.getString("content");
				
				ContentValues values = new ContentValues();
				values.put("_id", "tags");
				values.put("val", tags);
				
				// Tries an update first and inserts only when no row matched.
				if (conn.update("keyval", values, "_id=?", new String[] { "tags" }) <= 0)
					conn.insert("keyval", null, values);

				values.clear();
				values.put("_id", "tags");
				values.put("modified", lastMod);
				// The marker is saved only after the tag value is written.
				conn.replace("sinces", null, values);
				
				return true;
			}
			catch (JSONException e) {
				return false;
			}
		}
		
		/*
		 * while still there are changes
		 * - GET with since
		 * - begin transaction
		 *   - for each result, update TABLE
		 *     - insert cats for items
		 *     - insert fts for items
		 *     - delete inactive
		 *   - end transaction
		 * then save the last since for the next sync
		 */
		public boolean syncTable(HttpClient client, String table)
		{
			// Returns false on a null response, a non-200 status or a JSON error. Pages committed
			// before that stay applied, but the marker does not advance, so the next run starts
			// again from the old one.
			SQLiteDatabase conn = helper.getWritableDatabase();
			Cursor cursor = conn.query("sinces", null, "_id=?", new String[] { table }, null, null, null);
			String since;
			if (cursor.moveToFirst())
				since = cursor.getString(cursor.getColumnIndex("modified"));
			else
				since = "2000-01-01-00-00-00-0";
			cursor.close();
			
			String nextSince = null;
			// After the first request, each page is requested with the "valid" marker from the
			// previous page.
			String baseUrl = "https://www.content-site.example/api/sync/" + table + "?since=";
			String url = baseUrl + since;
			JSONObject json = SignedHttp.fetchJson(client, url);
			
			while (true)
			{
				if (json == null)
					return false;
				try
				{
					JSONObject status = json.getJSONObject("status");
					if (status.getInt("code") != HttpURLConnection.HTTP_OK)
						return false;
					
					JSONArray items = json.getJSONArray("content");
					int count = items.length();
					// An empty page ends the loop. If the very first page is empty, nextSince
					// stays null and the stored marker is left as it was.
					if (count <= 0)
						break;
					
					nextSince = json.getString("valid"); 
					// Each page is applied in one transaction. A JSONException inside it skips
					// setTransactionSuccessful, so endTransaction rolls the whole page back and
					// the catch returns false.
					conn.beginTransaction();
					try
					{
						for (int i = 0; i < count; i++)
						{
							JSONObject content = items.getJSONObject(i);
							String id = content.getString("id");
							if (content.getBoolean("active"))
							{
								ContentValues values = new ContentValues();
								values.put("_id", id);
								// All columns except _id come from DatabaseHelper.fillValues for
								// this table.
								DatabaseHelper.fillValues(values, content, table);
								if (conn.update(table, values, "_id=?", new String[] { id }) <= 0)
									conn.insert(table, null, values);
								
								if (table == "items")
								{
									// The item's tag rows are deleted and then re-added, so they
									// end up matching "cats" exactly.
									conn.delete("itemstags", "_id=?", new String[] { id });								
									JSONArray tags = content.getJSONArray("cats");
									int tagCount = tags.length();
									ContentValues values2 = new ContentValues(2);
									values2.put("_id", id);
									for (int j = 0; j < tagCount; j++)
									{
										String tag = tags.getString(j);
										values2.put("tag", tag);
										conn.insert("itemstags", null, values2);
										values2.remove("tag");
									}
									
									String keywords = content.getString("k");
									String name = content.getString("n");
									values2 = new ContentValues(3);
									values2.put("namer", name);
									values2.put("keywords", keywords);
									// The full-text row uses docid equal to the item id, and the
									// suggestion query relies on that to map matches back to
									// items.
									if (conn.update("itemsft", values2, "docid=?", new String[] { id }) <= 0)
									{
										values2.put("docid", id);
										conn.insert("itemsft", null, values2);
									}
								}
							}
							else
							{
								// An inactive entry is removed from the table and, for items, from
								// the tag and full-text tables as well.
								conn.delete(table, "_id=?", new String[] { id });
								if (table == "items")
								{
									conn.delete("itemstags", "_id=?", new String[] { id });
									conn.delete("itemsft", "docid=?", new String[] { id });
								}
							}
						}
						conn.setTransactionSuccessful();
					}
					finally {
						conn.endTransaction();
					}
					
					if (json.getBoolean("hasNext") == false)
						break;
					url = baseUrl + nextSince;
					json = SignedHttp.fetchJson(client, url);
				}
				catch (JSONException e) {
					return false;
				}
			}
			
			// The marker is saved only after every page has been applied.
			if (nextSince != null)
			{
				ContentValues values = new ContentValues();
				values.put("_id", table);
				values.put("modified", nextSince);
				conn.replace("sinces", null, values);
			}
			
			return true;
		}
	}
	
	private SyncTask task;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		DatabaseHelper dbHelper = ((AltevanApp)getApplication()).getHelper();
		// The task is kept in a field so that onDestroy can detach it.
		TaskRunner.executeVoidTask(task = new SyncTask(this, dbHelper));
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (task != null)
		{
			// With service cleared, onPostExecute skips the preference update and stopSelf.
			task.service = null;
			task = null;
		}
	}
}
