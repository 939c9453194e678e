package app.html;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Gets the tags that Html does not handle itself, and puts each one's content on its own line.
 */
public class HtmlTagHandler implements Html.TagHandler {

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		
		int len = output.length();
		if (len > 0 && output.charAt(len - 1) != '\n') {
			output.append('\n');
		}
	}
}
