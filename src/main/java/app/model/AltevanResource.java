/*
 * Holds a record made of per-tradition text sections plus optional prefix and suffix text, filled
 * from either a database row or a JSON object. Both readers pass the "btext" JSON array string to
 * parseSections, which rebuilds the sections array. Each section either carries its own text or
 * points to the id of another section. indexOf, resolveText and hasSection then look sections up
 * by id, and resolveText follows pointers until it reaches text.
 */
package app.model;

import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AltevanResource extends Resource {

	/**
	 * One element of the sections array; parseSections sets either pointer or text on it, never
	 * both.
	 */
	public static class Section {
		
		public String pointer;
		public String text;
		public String title;
		public String id;
		
		@Override
		public String toString()
		{
			// The string form is the display title, which parseSections always fills, if necessary
			// from the id.
			return title;
		}
	}
	
	public Section[] sections ;
	public String prefix;
	public String suffix;
		
	/**
	 * Maps three known ids to display names, so "sephardi" becomes "Sephardic"; any other id comes
	 * back unchanged, and a null id throws NullPointerException.
	 */
	public static String formatTradition(String tradition)
	{
		if (tradition.equals("ashkenaz"))
			return "Ashkenaz";
		if (tradition.equals("sefard"))
			return "Sefard";
		if (tradition.equals("sephardi"))
			return "Sephardic";
		return tradition;
	}
	
	/**
	 * Keeps the array order. A malformed element throws before the final assignment, so sections
	 * then keeps its previous value.
	 */
	private void parseSections(JSONArray jsonSections) throws JSONException
	{
		int sectionCount = jsonSections.length();
		ArrayList<Section> sectionList = new ArrayList<Section>(sectionCount);
		for (int i = 0; i < sectionCount; i++)
		{
			Section section = new Section();
			JSONObject jsonSection = (JSONObject)jsonSections.get(i);
			section.id = jsonSection.getString("id");
			// Without a "title" key the id is formatted instead, so id "sefard" gets the title
			// "Sefard".
			section.title =
					jsonSection.has("title") ? 
							jsonSection.getString("title") :
								formatTradition(section.id);
		
			// optBoolean treats a missing "isPtr" as false, so such an element must carry content,
			// whose text is the "en-US" string under key "1".
			if (jsonSection.optBoolean("isPtr"))
				section.pointer = jsonSection.getString("ptr");
			else
			{
				JSONObject content = jsonSection.getJSONObject("content");
				section.text = content.getJSONObject("1").getString("en-US");
			}
			sectionList.add(section);
		}
		sections = sectionList.toArray(new Section[sectionList.size()]);
	}
	
	@Override
	public boolean isEmpty()
	{
		return sections == null || sections.length == 0;
	}
	
	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public String getSubtitle()
	{
		return "Working on it...";
	}

	@Override
	public String getUrl()
	{
		return "https://www.content-site.example/altevan?item=" + id;
	}
	
	@Override
	public void readCursor(Cursor row)
	{
		super.readCursor(row);
		
		String btext = row.getString(row.getColumnIndex("btext"));
		try
		{
			// nextValue may return a non-array value, hence the ClassCastException catch; either
			// failure is swallowed and leaves sections unchanged.
			parseSections((JSONArray)new JSONTokener(btext).nextValue());
		}
		catch (JSONException e) {}
		catch (ClassCastException e) {}
				
		int index = row.getColumnIndex("pre");
		// Prefix and suffix are set only for a non-NULL, non-empty column that is not the literal
		// text "null"; otherwise the fields keep their earlier values.
		if (!row.isNull(index))
		{
			String pre = row.getString(index);
			if (pre.length() != 0 && !pre.equals("null"))
				prefix = pre;
		}
		index = row.getColumnIndex("suff");
		if (!row.isNull(index))
		{
			String suff = row.getString(index);
			if (suff.length() != 0 && !suff.equals("null"))
				suffix = suff;
		}
	}
	
	@Override
	public void readJson(JSONObject json) throws JSONException
	{
		super.readJson(json);
		
		String btext = json.getString("btext");
		try
		{
			parseSections((JSONArray)new JSONTokener(btext).nextValue());
		}
		catch (JSONException e) {}
		catch (ClassCastException e) {}
		// Unlike readCursor, only JSON null or an empty string is skipped here; the literal text
		// "null" is kept.
		if (!json.isNull("pretext"))
		{
			String pre = json.getString("pretext");
			if (pre.length() != 0)
				prefix = pre;
		}
		if (!json.isNull("sufftext"))
		{
			String suff = json.getString("sufftext");
			if (suff.length() != 0)
				suffix = suff;
		}
	}
	
	/**
	 * Returns 0 both for the first section and when no id matches, so callers can't tell those
	 * cases apart.
	 */
	public int indexOf(String tradition)
	{
		if (sections == null || tradition == null)
			return 0;
		for (int i = 0, len = sections.length; i < len; i++)
		{
			if (sections[i].id.equals(tradition))
				return i;
		}
		return 0;
	}
	
	/**
	 * Pointers are followed by recursion: if "sefard" points to "ashkenaz", resolveText("sefard")
	 * returns the text of "ashkenaz". An unknown id gives null.
	 */
	public String resolveText(String tradition)
	{
		if (sections == null || tradition == null)
			return null;
		for (int i = 0, len = sections.length; i < len; i++)
		{
			Section section = sections[i];
			if (section.id.equals(tradition))
			{
				// a section may point to another section holding the text
				if (section.pointer != null)
					return resolveText(section.pointer);
				
				return section.text;
			}
		}
		return null;
	}
	
	public boolean hasSection(String tradition)
	{
		if (sections == null || tradition == null)
			return false;
		for (int i = 0, len = sections.length; i < len; i++)
		{
			if (sections[i].id.equals(tradition))
				return true;
		}
		return false;
	}
}
