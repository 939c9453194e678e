/*
 * Wraps one piece of text drawn either by a bitmap-font TextBlock or by a platform StaticLayout,
 * chosen by the constructor, together with flags parsed from a comma-separated string. The flags
 * set a color, whether the item counts for line height, and a line number. Items numbered with any
 * letter but 'h' can be shown or hidden through toggleVisibility. getHeight and getLineHeight
 * report the size of whichever renderer is present, and each draw method does nothing when its
 * renderer is absent.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextLayoutItem {

    // render layers
    private StaticLayout staticLayout;
    private TextBlock textBlock;
    private int fallbackHeight;
    // text data
    public boolean colorSet;
    public int id = -1, textColor;
    public int lineNumber;
    public boolean measurable, pinned, visible;

    public TextLayoutItem(CharSequence inStr, int width, int start, int end, BitmapFont font, String flags) {
        visible = true;
        measurable = true;
        textBlock = new TextBlock(inStr, width, start, end, font);
        parseFlags(flags);
    }

    public TextLayoutItem(CharSequence inStr, int start, int end, TextPaint textPaint, int width, Layout.Alignment alignment, float spacingMulti, float spacingAdd, boolean excludePad, String flags, int lineHeight) {
        visible = true;
        measurable = true;
        staticLayout = new StaticLayout(inStr, start, end, textPaint, width, alignment, spacingMulti, spacingAdd, excludePad);
        // A StaticLayout item starts unmeasurable; parseFlags runs afterwards, so an 'm1' token
        // can switch it back.
        measurable = false;
        // The caller's line height stands in for the layout's per-line height in getLineHeight.
        fallbackHeight = lineHeight;
        parseFlags(flags);
    }

    /**
     * Tokens are comma-separated. 'c<color>' sets the color, 'C<color>' also sets colorSet,
     * 'm0' or 'm1' set measurable, and another letter with a number sets lineNumber. An
     * unparsable color keeps the previous value. Empty tokens are skipped.
     */
    private void parseFlags(String flags) {
        String[] tokens = flags.split(",");
        for (String current : tokens) {
            if(current.length() > 0) {
                switch(current.charAt(0)) {
                    case 'c':
                        try {
                            // parseColor takes forms such as "#FF0000" or a color name, so
                            // "c#FF0000" and "cred" both set red.
                            textColor = Color.parseColor(current.substring(1));
                        }
                        catch (IllegalArgumentException iaex) {
                            // ignore
                        }
                        break;
                    case 'C':
                        colorSet = true;
                        try {
                            textColor = Color.parseColor(current.substring(1));
                        }
                        catch (IllegalArgumentException iaex) {
                            // ignore
                        }
                        break;
                    case 'm':
                        switch(current.charAt(1)) {
                            case '0': measurable = false; break;
                            case '1': measurable = true; break;
                        }
                        break;
                    default:
                        // A letter and a number place the item on that line: 'h1' is the text
                        // line, which stays pinned; e.g. 'e1' belongs to line 1, and a tap on line
                        // 1 hides or shows it.
                        try {
                            // If the number fails to parse, neither lineNumber nor pinned changes;
                            // a later numbered token overwrites an earlier one.
                            lineNumber = Integer.parseInt(current.substring(1));
                            pinned = current.charAt(0) == 'h';
                        }
                        catch (NumberFormatException nfex) {
                            // ignore
                        }
                        break;
                }
            }
        }
    }

    public void drawLayout(Canvas canvas) {
        if(staticLayout != null) staticLayout.draw(canvas);
    }

    public void drawBlock(Canvas canvas, int startY) {
        if(textBlock != null) textBlock.draw(canvas, startY);
    }

    public void toggleVisibility(int lineNum) {
        // Pinned items never toggle, and only items whose line number equals lineNum are affected.
        if(lineNumber == lineNum && !pinned) visible = !visible;
    }

    public int getHeight() {
        // A TextBlock takes precedence; each constructor creates just one renderer.
        if(textBlock != null) {
            return textBlock.getHeight();
        }
        if(staticLayout != null) {
            return staticLayout.getHeight();
        }
        return 0;
    }

    public int getLineHeight() {
        // An item marked 'm0' reports 0, so it adds no line height.
        if(measurable && textBlock != null) {
            return textBlock.getLineHeight();
        }
        if(measurable && staticLayout != null) {
            return fallbackHeight;
        }
        return 0;
    }

    public boolean isPositioned() {
        // lineNumber defaults to 0, so an item counts as positioned only after a positive number
        // is parsed.
        return lineNumber > 0;
    }

    public boolean hasTextBlock() {
        return textBlock != null;
    }
}
