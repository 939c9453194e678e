/*
 * Unit tests of GlyphMap.lookup's index arithmetic, and of how BitmapFont.toGlyphIndices turns
 * text into glyph numbers.
 */
package app.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlyphMapTest {

    @Test
    public void lettersAloneAndWithOnePoint() {
        assertEquals(0, GlyphMap.lookup('\u05d0', '\0', '\0', '\0'));
        // Each letter takes 16 slots, itself plus one for each of the 15 marks, so bet alone
        // starts at 1 * 16.
        assertEquals(16, GlyphMap.lookup('\u05d1', '\0', '\0', '\0'));
        // bet with dagesh, shin with the shin dot
        assertEquals(16 + 13, GlyphMap.lookup('\u05d1', '\u05bc', '\0', '\0'));
        // Shin is letter 25 counting from alef, and the shin dot is the 14th mark, giving 25 * 16
        // + 14 = 414.
        assertEquals(25 * 16 + 14, GlyphMap.lookup('\u05e9', '\u05c1', '\0', '\0'));
    }

    @Test
    public void noGlyphForMoreMarksOrUnknownCharacters() {
        assertEquals(-1, GlyphMap.lookup('\u05d1', '\u05bc', '\u05b8', '\0'));
        assertEquals(-1, GlyphMap.lookup('\u05d1', '\u0591', '\0', '\0'));
        assertEquals(-1, GlyphMap.lookup('a', '\0', '\0', '\0'));
        assertEquals(-1, GlyphMap.lookup(' ', '\0', '\0', '\0'));
        assertEquals(-1, GlyphMap.lookup('1', '\u05b8', '\0', '\0'));
    }

    @Test
    public void signsDigitsAndPunctuationFollowTheLetters() {
        // The 27 letters fill 0 to 431, so OTHERS starts at 432: maqaf 432, sof pasuq 433, digit 0
        // at 434, and hyphen, OTHERS' 25th entry, at 456.
        assertEquals(432, GlyphMap.lookup('\u05be', '\0', '\0', '\0'));
        assertEquals(434, GlyphMap.lookup('0', '\0', '\0', '\0'));
        assertEquals(456, GlyphMap.lookup('-', '\0', '\0', '\0'));
    }

    @Test
    public void unmappedCharactersBecomeTheReplacementGlyph() {
        // Indices come back offset by 512, while space and newline pass through as themselves. The
        // unlisted 'a' becomes the replacement glyph, 457 + 512.
        char replacement = (char) (GlyphMap.lookup('\ufffd', '\0', '\0', '\0') + 512);
        char[] glyphs = BitmapFont.toGlyphIndices("\u05d1\u05bc a\n", 0, 5);
        assertArrayEquals(new char[] { (char) (512 + 29), ' ', replacement, '\n' }, glyphs);
    }

    @Test
    public void barsLeaveOutThemselvesAndWhatTheyEnclose() {
        // The two bars and the x between them leave no glyph, so only alef (512) and bet (528)
        // remain.
        assertArrayEquals(new char[] { 512, 512 + 16 }, BitmapFont.toGlyphIndices("\u05d0|x|\u05d1", 0, 5));
    }
}
