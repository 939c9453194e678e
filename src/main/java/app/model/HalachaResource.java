/*
 * Halacha entry that adds an article string, read from the "article" column or JSON key and
 * returned as the subtitle; isEmpty always reports true.
 */
package app.model;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class HalachaResource extends Resource {

	public String article;
	
	@Override
	public boolean isEmpty()
	{
		return true;
	}
	
	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public String getSubtitle()
	{
		return article;
	}

	@Override
	public String getUrl()
	{
		return "https://www.content-site.example/halachos/" + id;
	}
	
	@Override
	public void readCursor(Cursor row)
	{
		super.readCursor(row);
		
		article = row.getString(row.getColumnIndex("article"));
	}
	
	@Override
	public void readJson(JSONObject json) throws JSONException
	{
		super.readJson(json);
		
		article = json.getString("article");
	}
}
