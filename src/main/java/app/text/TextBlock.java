/*
 * Lays out glyph entries from toGlyphIndices into lines that fit a width, and draws them right to
 * left from a bitmap font sheet. The constructor converts the text and runs layoutLines once.
 * After that, lineStarts holds the index where each line ends, with text.length last, and height
 * counts every line. draw walks those ends and copies each glyph's cell from the sheet through two
 * static Rects shared by all instances.
 */
package app.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class TextBlock {

    // private static variables
    private static final Rect srcRect = new Rect();
    private static final Rect dstRect = new Rect();
    // internal layout variables
    private BitmapFont font;
    private boolean justified;
    private int width;
    private int height;
    private int[] lineStarts;
    private int[] justifyOffsets;
    private char[] text;

    public TextBlock(CharSequence inStr, int width, int start, int end, BitmapFont font) {
        this.font = font;
        this.width = width;
        this.text = BitmapFont.toGlyphIndices(inStr, start, end);
        layoutLines();
    }

    /**
     * Example with 4-pixel glyphs and spacing 2: for "ab cd", the space adds 8 + 2, so lineWidth
     * is 10. "cd" then needs 10 + 8 = 18; at width 20 it stays on the line, giving ends [5] and
     * one line, but at width 15 it breaks, giving [3, 5] and two lines.
     */
    private void layoutLines() {
        IntList lineStarts = new IntList();
        IntList justifyOffsets = justified ? new IntList() : null;

        int textLength, curIndex, lineWidth;
        int spaceCount, spaceLeft, spaceWidth, wordWidth;
        int lineHeight = font.lineHeight;
        int textHeight = 0;

        spaceWidth = font.spacing;
        lineWidth = spaceCount = 0;
        curIndex = 0;
        textLength = text.length;

        // A word is measured only when a space or newline ends it. Each space adds font.spacing to
        // the line width. A word that starts a line breaks nothing, even one wider than the block.
        for (int i = 0; i < textLength; i++) {
            if (text[i] == '\n') {
                // The word before a newline can still force a break before it; it is not added to
                // lineWidth, since the newline resets the line anyway.
                if (i - curIndex > 0) {
                    wordWidth = font.measureWidth(text, curIndex, i);
                    if (lineWidth > 0 && lineWidth + wordWidth > width) {
                        // Line break
                        textHeight += lineHeight;
                        lineStarts.append(curIndex);
                    }
                    spaceCount++;
                }
                // Reset
                curIndex = i + 1;
                // A newline always ends a line, so an empty line still adds lineHeight and an
                // entry.
                textHeight += lineHeight;
                lineStarts.append(curIndex);
                lineWidth = 0;
            } else if (text[i] == ' ') {
                if (i - curIndex > 0) {
                    wordWidth = font.measureWidth(text, curIndex, i);
                    if (lineWidth > 0 && lineWidth + wordWidth > width) {
                        // Line break
                        if(justified) {
                            spaceLeft = width - lineWidth;
                            // Spreads the leftover width over the line's spaces, e.g. width 100,
                            // lineWidth 88 and 3 spaces give 4 extra pixels per space.
                            justifyOffsets.append(spaceLeft / spaceCount);
                        }
                        textHeight += lineHeight;
                        // Reset
                        lineStarts.append(curIndex);
                        lineWidth = 0;
                        spaceCount = 0;
                    }
                    spaceCount++;
                    lineWidth += wordWidth + spaceWidth;
                }
                curIndex = i + 1;
            }
        }
        // Last word?
        // Append to current line
        if (textLength - curIndex > 0) {
            wordWidth = font.measureWidth(text, curIndex, textLength);
            if (lineWidth > 0 && lineWidth + wordWidth > width) {
                // Line break
                if(justified) {
                    spaceLeft = width - lineWidth;
                    justifyOffsets.append(spaceLeft / spaceCount);
                }
                textHeight += lineHeight;
                lineStarts.append(curIndex);
            }
        }
        // Finish
        if(justified) {
            // The last line gets offset 0, so it is not spread.
            justifyOffsets.append(0);
        }
        // Closes the last line so draw has one end per line.
        lineStarts.append(text.length);
        // textHeight counts only the breaks; the extra lineHeight is the final line, so even empty
        // text is one line tall.
        this.height = textHeight + lineHeight;
        this.lineStarts = lineStarts.toArray();
        if(justified) {
            this.justifyOffsets = justifyOffsets.toArray();
        }
    }

    public void draw(Canvas canvas, int y) {
        if (lineStarts == null) return;

        int width = this.width;
        int lineHeight = font.lineHeight;
        int count = lineStarts.length;
        char[] text = this.text;
        int lineStart, lineEnd, curX;
        lineStart = 0;
        boolean justified = this.justified;
        Bitmap bitmap = font.bitmap;
        int justOffset, spaceWidth = font.spacing;
        int[] charWidths = font.charWidths, glyphOffsets = font.glyphOffsets;

        int charWidth, charOffs, charRow, charIndex;
        justOffset = 0;
        for (int i = 0; i < count; i++) {
            // Entries are line ends; each line runs from the previous end, starting at 0.
            lineEnd = lineStarts[i];
            if (justified) {
                justOffset = justifyOffsets[i];
            }
            // Update rect
            dstRect.top = y;
            y += lineHeight;
            dstRect.bottom = y;
            // Draw right to left
            curX = width;
            // A newline sits at the end of the line it closes and is drawn as a space there.
            for (int j = lineStart; j < lineEnd; j++) {
                charIndex = text[j];
                if (charIndex == ' ' || charIndex == '\n') {
                    curX -= justOffset + spaceWidth;
                } else {
                    charIndex -= 512;
                    // Glyph offset
                    charWidth = charWidths[charIndex];
                    charOffs = glyphOffsets[charIndex];
                    // Rows are lineHeight tall with 32 glyphs each, e.g. glyph 40 is in row 1 at
                    // top lineHeight, left glyphOffsets[40].
                    charRow = charIndex / 32 * lineHeight;
                    // Brush
                    srcRect.top = charRow;
                    srcRect.bottom = charRow + lineHeight;
                    srcRect.left = charOffs;
                    srcRect.right = charOffs + charWidth;
                    // Blit
                    dstRect.right = curX;
                    curX -= charWidth;
                    dstRect.left = curX;
                    canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                }
            }
            lineStart = lineEnd;
        }
    }

    public int getHeight() {
        return this.height;
    }

    public int getLineHeight() {
        return font.lineHeight;
    }
}
