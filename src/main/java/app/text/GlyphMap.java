package app.text;

/**
 * Maps a character and its following marks to its glyph's index in the font's glyph table, the
 * order of the widths in res/raw/fb: each Hebrew letter alone and then followed by each mark in
 * MARKS, then OTHERS.
 */
public final class GlyphMap {

    private static final char FIRST_LETTER = '\u05d0', LAST_LETTER = '\u05ea';
    // sheva to dagesh, then the shin and sin dots
    private static final String MARKS =
            "\u05b0\u05b1\u05b2\u05b3\u05b4\u05b5\u05b6\u05b7\u05b8\u05b9\u05ba\u05bb\u05bc\u05c1\u05c2";
    // maqaf, sof pasuq, digits, punctuation and the replacement character
    private static final String OTHERS = "\u05be\u05c3" + "0123456789" + ".,:;!?'\"()[]-" + "\ufffd";
    private static final int PER_LETTER = MARKS.length() + 1;

    /**
     * Returns the glyph index of base followed by the marks ('\0' for none), or -1 when the font
     * has no such glyph.
     */
    public static int lookup(char base, char mark1, char mark2, char mark3) {
        if (mark2 != '\0' || mark3 != '\0') {
            return -1;
        }
        if (base >= FIRST_LETTER && base <= LAST_LETTER) {
            int mark = mark1 == '\0' ? 0 : MARKS.indexOf(mark1) + 1;
            return mark == 0 && mark1 != '\0' ? -1 : (base - FIRST_LETTER) * PER_LETTER + mark;
        }
        int other = base == '\0' || mark1 != '\0' ? -1 : OTHERS.indexOf(base);
        return other == -1 ? -1 : (LAST_LETTER - FIRST_LETTER + 1) * PER_LETTER + other;
    }
}
