/*
 * Base type for the four kinds of content entry. forType picks the subclass from a table name.
 * Each subclass first calls the base readCursor or readJson, which fills the shared id, title,
 * update time and image URL, and then reads its own fields.
 */
package app.model;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Resource {

	public String id;
	public String imageUrl;
	public String title;
	public long lastUpdated;
	
	/**
	 * An unknown table name throws IllegalArgumentException, and a null name throws
	 * NullPointerException.
	 */
	public static final Resource forType(String table)
	{
		if (table.equals("items"))
			return new ItemResource();
		if (table.equals("altevan"))
			return new AltevanResource();
		if (table.equals("halachos"))
			return new HalachaResource();
		if (table.equals("sources"))
			return new SourceResource();
		throw new IllegalArgumentException();
	}
	
	public abstract String getTitle();
	public abstract String getSubtitle();
	public abstract String getUrl();
	
	public abstract boolean isEmpty();
	
	public void readCursor(Cursor row)
	{
		id = row.getString(row.getColumnIndex("_id"));
		title = row.getString(row.getColumnIndex("name"));
		lastUpdated = row.getLong(row.getColumnIndex("updated"));
		
		int index = row.getColumnIndex("imgurl");
		// A NULL imgurl column leaves imageUrl null.
		imageUrl = row.isNull(index) ? null : row.getString(index);
	}
	
	public void readJson(JSONObject json) throws JSONException
	{
		id = json.getString("id");
		title = json.getString("name");
		lastUpdated = json.getLong("lastupdated");
		// "picture" is read only when "hasPicture" is true.
		imageUrl = json.getBoolean("hasPicture") ?
				json.getString("picture") : null;
	}
}
