package com.altevan.hbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.text.BitmapFont;
import app.text.IntList;
import app.text.MotionEventCompat;
import app.text.TextLayoutItem;

import java.util.ArrayList;

/*
 * Draws item text as a vertical series of line items, one per text line.
 * A line may start with a |key| prefix; lines without a prefix, or whose
 * key starts with 'h', are drawn with the bitmap font when right alignment
 * is on. Only visible items get an offset and are drawn; tapping an item
 * changes which lines are visible.
 */

public class CompoundView extends View
{
  public static class SavedState implements Parcelable
  {
    public int layoutId;
    public int line;

    /**
     * Reads fields in the same order writeToParcel writes them: layoutId, then line.
     */
    private SavedState(Parcel in)
    {
      layoutId = in.readInt();
      line = in.readInt();
    }

    @Override
    public int describeContents()
    {
      return 0;
    }

    public SavedState(int layoutId, int line)
    {
      this.layoutId = layoutId;
      this.line = line;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
      out.writeInt(layoutId);
      out.writeInt(line);
    }
    
    public static final Parcelable.Creator<SavedState> CREATOR = 
      new Parcelable.Creator<SavedState>()
      {
        @Override
        public SavedState createFromParcel(Parcel in)
        {
          return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size)
        {
          return new SavedState[size];
        }
      };

    @Override
    public String toString()
    {
      return "SavedCompoundViewState [mLayoutId=" + layoutId + ", mLine="
          + line + "]";
    }
  }
  
  private CharSequence text;
  private TextLayoutItem[] lines;
  private BitmapFont hebFont;
  private TextPaint textPaint;
  private Paint linePaint;
  private int width;
  private int totalHeight;
  private int[] lineOffsets;
  public boolean needsRebuild;
  public boolean needsRedraw;
  private boolean alignRight;
  /**
   * Shared by all instances and used only within onDraw.
   */
  private static final Rect clipRect = new Rect();

  public CompoundView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  /**
   * Splits text on '\n' into items, skipping empty lines. For "|h1|abc\nxyz" this gives "abc" with
   * key "h1" and "xyz" with key "", both drawn with the bitmap font when right alignment is on.
   */
  private void parseLines()
  {
    int pos = 0;
    final int length = text.length();
    ArrayList<TextLayoutItem> items =
        new ArrayList<TextLayoutItem>();

    while (pos < length)
    {
      int newPos = TextUtils.indexOf(text, '\n', pos);

      // newPos points one past the '\n', so end = newPos - 1 excludes it; a last line without
      // '\n' is taken as if one followed the text, so its end is the text length.
      if (newPos < 0) newPos = length + 1;
      else newPos++;

      // ignore lines that contain only '\n'
      if (newPos - 1 - pos > 0)
      {
        int end = newPos - 1;
        boolean hebrew = true;
        String key = "";

        if (text.charAt(pos) == '|')
        {
          // The key keeps its leading letter: "|h1|" gives key "h1" with hebrew true. The closing
          // '|' must be on the text.
          hebrew = text.charAt(++pos) == 'h';
          int posEnd = TextUtils.indexOf(text, '|', pos);
          key = text.subSequence(pos, posEnd).toString();
          pos = posEnd + 1;
        }
        
        TextLayoutItem item;
        
        if (hebrew && alignRight)
        {
          item = new TextLayoutItem(text, width, pos, end, 
            hebFont, key);
        }
        else
        {
          item = new TextLayoutItem(text, pos, end, textPaint, width,
            Layout.Alignment.ALIGN_NORMAL, 1.25f, 0,
            true, key, hebFont != null ? hebFont.lineHeight : 8);
        }
        
        items.add(item);
      }
      
      pos = newPos;
    }
    
    lines = items.toArray(new TextLayoutItem[items.size()]);
  }
  
  /**
   * Visible lines get ids 0, 1, 2... in order, matching their index in lineOffsets; hidden lines
   * get -1. Two visible lines of height 20 with line height 10 get offsets 0 and 30, and a total
   * height of 60.
   */
  private void layoutLines()
  {
    
    if (needsRebuild)
    {
      parseLines(); // Produce layout for all lines in item text
      needsRebuild = false;
    }
    
    int y = 0;
    int i = 0;
    IntList listOffsets = new IntList();
    
    // Layout and store offsets for visible views only
    for (TextLayoutItem line : lines)
    {
      line.id = -1;
      
      if (line.visible)
      {
        line.id = i++;
        listOffsets.append(y);
        y += line.getHeight() + line.getLineHeight();
      }
    }

    // The total includes the line-height gap after the last visible line.
    totalHeight = y;
    lineOffsets = listOffsets.toArray();
  }

  /**
   * Setting needsRedraw makes the next measure recompute offsets without parsing the text again.
   */
  public void setHighlightedLine(int pos)
  {
    // Update lines to toggle which one is shown
    for (TextLayoutItem itemLayout : lines)
      itemLayout.toggleVisibility(pos);

    needsRedraw = true;
    requestLayout();
    invalidate();
  }
  
  /**
   * Picks the last offset at or above y. With offsets {0, 30, 60}: y = 45 and y = 30 give 1, while
   * y = 100 runs past the end and gives 0. Needs a completed layout.
   */
  public SavedState positionAt(int y)
  {
    int j = 0;
    final int length = lineOffsets.length;

    for (int i = 0; i < length; i++, j++) {
      if (lineOffsets[i] > y)
      {
        j--;
        break;
      }

      if (lineOffsets[i] == y) break;
    }

    // No offset at or past y: fall back to the first one
    if (j == length) j = 0;
    if (j < 0) j = 0;
    return new SavedState(j, 0);
  }
  
  public int offsetOf(SavedState state)
  {
    // Gives -1 before the first layout; layoutId must be an index into lineOffsets.
    return lineOffsets != null ? lineOffsets[state.layoutId] : -1;
  }

  public void setFont(BitmapFont font, boolean alignRight)
  {
    hebFont = font;
    textPaint = new TextPaint();
    this.alignRight = alignRight;
    textPaint.setAntiAlias(true);
    // 16 sp is converted with the display metrics, so the size follows the user's font scale.
    float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
    textPaint.setTextSize(pixels);
    linePaint = new Paint();
    width = 0; // Forces a rebuild on the next measure
    needsRebuild = true;
    requestLayout();
    invalidate();
  }
  
  public BitmapFont getHebFont()
  {
    return hebFont;
  }


  @Override
  public void onDraw(Canvas canvas)
  {
    if (lineOffsets == null) return;

    canvas.getClipBounds(clipRect);
    final int top = clipRect.top;
    final int bottom = clipRect.bottom;
    int j = 0;
    final int length = lineOffsets.length;

    for (int i = 0; i < length; i++, j++) {
      if (lineOffsets[i] > top)
      {
        j--;
        break;
      }

      if (lineOffsets[i] == top) break;
    }

    // No offset at or past the clip top: start from the first line
    if (j == length) j = 0;
    if (j < 0) j = 0;

    final int lineCount = lines.length;
    TextLayoutItem lastItem = null;

    for (int i = j; i < lineCount; i++)
    {
      TextLayoutItem item = lines[i];
      final int id = item.id;
        
      // Don't draw line if invisible
      if (id == -1) continue;
      
      // Draw visible lines in the visible range
      int y = lineOffsets[id];
      // Offsets grow with the index, so every later line is also below the clip and drawing can
      // stop.
      if (y >= bottom) return;

      if (item.textColor != 0)
      {
        // The background may extend up over the previous visible line's
        // line height, but never above 0.
        int rectTop = y;

        if (item.colorSet && i-1 >= 0)
        {
          if (lastItem != null && lastItem.visible)
            rectTop = y - lastItem.getLineHeight();

          if (rectTop < 0) rectTop = 0;
        }

        linePaint.setColor(item.textColor);
        canvas.drawRect(0, rectTop, width, y + item.getHeight(), linePaint);
      }

      if (item.hasTextBlock()) item.drawBlock(canvas, y);
      else
      {
        // Save and restore keep the translation from carrying over to the next item.
        canvas.save();
        canvas.translate(0, y);
        item.drawLayout(canvas);
        canvas.restore();
      }
      
      lastItem = item;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int w = MeasureSpec.getSize(widthMeasureSpec);
    
    // Layout lots of item-specific variables and the collection of lines
    if (text == null || hebFont == null || textPaint == null)
      setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    else
    {
      if (w != width) // Also true after setText or setFont reset the width
      {
        width = w;
        needsRebuild = true;
        layoutLines();
      }
      else if (needsRedraw)
      {
        layoutLines();
        needsRedraw = false;
      }
      
      // The height is the sum of the visible lines, so it changes as lines are toggled.
      setMeasuredDimension(w, totalHeight);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev)
  {
    final int action = MotionEventCompat.getActionMasked(ev);

    switch (action)
    {
    // Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP.
    case MotionEvent.ACTION_DOWN:
      return true;

    case MotionEvent.ACTION_MOVE:
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_OUTSIDE:
      return false;

    case MotionEvent.ACTION_UP:
      float y = ev.getY();
      TextLayoutItem item = null;
      
      if (lineOffsets == null) return false;
      
      // The first offset greater than y starts the next band, so the tapped item is the visible
      // line whose id is i - 1. With offsets {0, 30, 60}, y = 40 picks the second one shown. Taps
      // at or below the last offset select nothing.
      for (int i = 1, length = lineOffsets.length; i < length; i++)
      {
        if (y < lineOffsets[i])
        {
          for (TextLayoutItem line : lines) if (line.id == i-1) item = line;
          break;
        }
      }

      if (item != null && item.isPositioned()) setHighlightedLine(item.lineNumber);
      return false;
    }

    return super.onTouchEvent(ev);
  }

  /**
   * Resetting width makes the next measure see a width change and parse the new text.
   */
  public void setText(CharSequence s)
  {
    text = s;
    width = 0;
    needsRebuild = true;
    requestLayout();
    invalidate();
  }
}
