/*
 * Defines the SQLite schema: four content tables (items, altevan, sources, halachos), the
 * itemstags table, an FTS3 search table, a key/value table, and a sinces table of per-type
 * modified markers. onCreate builds the current schema directly. onUpgrade moves an older database
 * forward one step at a time, and each step sets oldVersion so that the later steps follow in
 * order. Static helpers copy server JSON into ContentValues for each table and read nullable
 * values from JSON and from cursors.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altevan.app.UpdateService;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	public static final String DATABASE_NAME = "altevan.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade. A matching step must be added there, and
	 * the CREATE strings must describe the same final schema.
	 */
	public static final int DATABASE_VERSION = 10;
	
	private static final String CREATE_ITEMS = "create table items( "+
			"_id"+" text primary key, "+
			"name"+" text not null, "+
			"updated"+" integer, "+
			"imgurl"+" text, "+
			"company"+" text, "+
			"article"+" text );";
	
	private static final String CREATE_ITEMSTAGS = "create table itemstags( "+
			"_id"+" text, "+
			"tag"+" text );";
	
	/**
	 * FTS3 with porter stemming, so a search for "blessing" also matches "blessings".
	 */
	private static final String CREATE_ITEMSFT = "CREATE VIRTUAL TABLE itemsft USING fts3 ("+
			"namer"+", "+
			"keywords"+", "+
			"tokenize=porter)";
	
	private static final String CREATE_ALTEVAN = "create table altevan( "+
			"_id"+" text primary key, "+
			"name"+" text not null, "+
			"updated"+" integer, "+
			"imgurl"+" text, "+
			"btext"+" text, "+
			"pre"+" text, "+
			"suff"+" text );";
	
	private static final String CREATE_SOURCES = "create table sources( "+
			"_id"+" text primary key, "+
			"name"+" text not null, "+
			"updated"+" integer, "+
			"imgurl"+" text, "+
			"article"+" text );";
	
	private static final String CREATE_HALACHOS = "create table halachos( "+
			"_id"+" text primary key, "+
			"name"+" text not null, "+
			"updated"+" integer, "+
			"imgurl"+" text, "+
			"article"+" text );";
	
	private static final String CREATE_KEYVAL = "create table keyval( "+
			"_id"+" text primary key, "+
			"val"+" text not null );";
	
	/**
	 * Holds one modified marker per type id. hasSince only checks whether a row exists, so
	 * deleting a row makes hasSince return false for that type.
	 */
	private static final String CREATE_SINCES = "create table sinces( "+
			"_id"+" text primary key, "+
			"modified"+" text );";
	
	/**
	 * Used only by the last upgrade step, which starts UpdateService.
	 */
	private Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(CREATE_ITEMS);
		db.execSQL(CREATE_ITEMSTAGS);
		db.execSQL(CREATE_ITEMSFT);
		db.execSQL(CREATE_ALTEVAN);
		db.execSQL(CREATE_SOURCES);
		db.execSQL(CREATE_HALACHOS);
		db.execSQL(CREATE_KEYVAL);
		db.execSQL(CREATE_SINCES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Each check sees the oldVersion set by the step before it. An upgrade from 3 therefore
		// runs steps 3, 4, 5, 6/7, 8 and 9 in that order.
		if (oldVersion == 1) {
			db.execSQL("alter table altevan add column btext text;");
			ContentValues values = new ContentValues();
			values.put("_id", "altevan");
			values.put("modified", "2000-01-01-00-00-00-0");
			// replace inserts the altevan marker, or overwrites it if it already exists.
			db.replace("sinces", null, values);
			oldVersion = 2;
		}
		
		if (oldVersion == 2) {
			db.execSQL("create table keyval( _id text primary key, val text not null );");
			oldVersion = 3;
		}
		
		if (oldVersion == 3) {
			db.execSQL("alter table altevan add column pre text;");
			db.execSQL("alter table altevan add column suff text;");
			oldVersion = 4;
		}
		
		if (oldVersion == 4) {
			// rebuild the altevan table through a temporary copy
			db.beginTransaction();
			try {
				// The table is copied into a new definition with exactly the listed columns, so
				// any other column of the old table is dropped. The transaction keeps a failed
				// copy from leaving the rows only in altevantmp.
				db.execSQL("ALTER TABLE altevan RENAME TO altevantmp;");
				db.execSQL("create table altevan( _id text primary key, name text not null, updated integer, btext text, pre text, suff text );");
				StringBuilder builder = new StringBuilder();
				String table = "altevan";
				String cols = "_id,name,updated,btext,pre,suff";
				builder.append("INSERT INTO ").append(table).append("(")
						.append(cols).append(") ")
						.append("SELECT ").append(cols)
						.append(" FROM ").append(table).append("tmp;");
				// Builds "INSERT INTO altevan(_id,name,updated,btext,pre,suff) SELECT
				// _id,name,updated,btext,pre,suff FROM altevantmp;".
				db.execSQL(builder.toString());
				db.execSQL("DROP TABLE " + table + "tmp;");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			oldVersion = 5;
		}
		
		if (oldVersion == 5) {
			db.execSQL("alter table items add column imgurl text;");
			// altevan was rebuilt in step 4 without imgurl, so the column is added here like in
			// the other tables.
			db.execSQL("alter table altevan add column imgurl text;");
			db.execSQL("alter table sources add column imgurl text;");
			db.execSQL("alter table halachos add column imgurl text;");
			ContentValues values = new ContentValues();
			values.put("modified", "2000-01-01-00-00-00-0");
			// update changes only markers that already exist. A type that has no row stays without
			// one.
			db.update("sinces", values, "_id=?", new String[] {"items"});
			db.update("sinces", values, "_id=?", new String[] {"altevan"});
			db.update("sinces", values, "_id=?", new String[] {"halachos"});
			db.update("sinces", values, "_id=?", new String[] {"sources"});
			oldVersion = 6;
		}
		
		// Versions 6 and 7 share this step. Removing the four markers makes hasSince return false
		// for each of those types.
		if (oldVersion == 6 || oldVersion == 7) {
			db.delete("sinces", "_id=?", new String[] {"items"});
			db.delete("sinces", "_id=?", new String[] {"altevan"});
			db.delete("sinces", "_id=?", new String[] {"halachos"});
			db.delete("sinces", "_id=?", new String[] {"sources"});
			oldVersion = 8;
		}
		
		if (oldVersion == 8) {
			// Creates the search table that older schemas lack, and drops the items marker so that
			// hasSince reports false for "items".
			db.execSQL(CREATE_ITEMSFT);
			db.delete("sinces", "_id=?", new String[] {"items"});
			oldVersion = 9;
		}
		
		if (oldVersion == 9) {
			// Every path from version 1 through 9 ends here, so any upgrade starts UpdateService
			// once the schema changes are complete.
			context.startService(new Intent(context, UpdateService.class));
		}
	}
	
	/**
	 * Each type requires name, updated and hasPicture, plus its own text fields, and getString
	 * throws JSONException when one is missing. imgurl is written only when hasPicture is true,
	 * and company may be JSON null.
	 */
	public static final void fillValues(ContentValues values, JSONObject item, String type) throws JSONException {
		
		// the type is compared by reference against the table name literals
		if (type == "items") {
			// A type string that matches none of the four literals leaves values unchanged.
			values.put("name", item.getString("name"));
			values.put("updated", item.getLong("updated"));
			if (item.getBoolean("hasPicture")) {
				values.put("imgurl", item.getString("picture"));
			}
			values.put("company", getOptString(item, "company"));
			values.put("article", item.getString("article"));
		} else if (type == "altevan") {
			values.put("name", item.getString("name"));
			values.put("updated", item.getLong("updated"));
			if (item.getBoolean("hasPicture")) {
				values.put("imgurl", item.getString("picture"));
			}
			values.put("btext", item.getString("btext"));
			values.put("pre", item.getString("pretext"));
			values.put("suff", item.getString("sufftext"));
		} else if (type == "sources") {
			values.put("name", item.getString("name"));
			values.put("updated", item.getLong("updated"));
			if (item.getBoolean("hasPicture")) {
				values.put("imgurl", item.getString("picture"));
			}
			values.put("article", item.getString("article"));
		} else if (type == "halachos") {
			values.put("name", item.getString("name"));
			values.put("updated", item.getLong("updated"));
			if (item.getBoolean("hasPicture")) {
				values.put("imgurl", item.getString("picture"));
			}
			values.put("article", item.getString("article"));
		}
	}
	
	public static final String getOptString(JSONObject obj, String name) throws JSONException {
		
		// isNull is true both for a missing key and for JSON null, so both return Java null.
		// getString would instead return the text "null" for a JSON null.
		if (obj.isNull(name)) {
			return null;
		}
		
		return obj.getString(name);
	}
	
	public static final String getCursorString(Cursor c, String name) {
		
		// The column must be in the cursor's projection, and the cursor must be positioned on a
		// row.
		int index = c.getColumnIndex(name);
		
		if (c.isNull(index)) {
			return null;
		}
		
		return c.getString(index);
	}
	
	public static final boolean hasSince(SQLiteDatabase db, String type) {
		
		// All columns are fetched, but only the existence of a row matters. The cursor is closed
		// before the result is returned.
		Cursor c = db.query("sinces", null, "_id=?", new String[] {type}, null, null, null);
		boolean flag = c.moveToFirst();
		c.close();
		return flag;
	}
}
