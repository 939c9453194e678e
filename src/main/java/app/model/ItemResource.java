/*
 * Item entry that adds an article and an optional company name, and puts the company in front of
 * the title when it is present.
 */
package app.model;

import android.database.Cursor;

import app.db.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemResource extends Resource {
	
	public String article;
	public String company;

	@Override
	public boolean isEmpty()
	{
		return true;
	}
	
	@Override
	public String getTitle()
	{
		// Company "C" with title "T" gives "C - T"; a null company gives "T".
		return company == null ? title : company + " - " + title;
	}
	
	@Override
	public String getUrl()
	{
		return "https://www.content-site.example/item/" + id;
	}
	
	@Override
	public String getSubtitle()
	{
		return article;
	}

	@Override
	public void readCursor(Cursor row)
	{
		super.readCursor(row);
		
		// readJson never sets company, so an item loaded from JSON keeps whatever company it
		// already held.
		company = DatabaseHelper.getCursorString(row, "company");
		article = row.getString(row.getColumnIndex("article"));
	}
	
	@Override
	public void readJson(JSONObject json) throws JSONException
	{
		super.readJson(json);
		
		// Overrides the title that super.readJson took from "name".
		title = json.getString("title");
		article = json.getString("article");
	}
}
