/*
 * A growable char array: toArray copies out the filled part, and capacity doubles whenever an
 * append overflows it.
 */
package app.text;

public class CharList {

    private int size;
    private char[] chars;

    public CharList(int initialSize) {
        // A zero capacity would stay zero when doubled, so grow could never make room.
        if (initialSize <= 0) throw new IllegalArgumentException("initalSize cannot be 0 or negative");
        chars = new char[initialSize];
    }

    private void grow() {
        char[] oldArray = chars;
        int oldSize = oldArray.length;
        int newSize = oldSize * 2;
        char[] newArray = new char[newSize];
        System.arraycopy(oldArray, 0, newArray, 0, oldSize);
        chars = newArray;
    }

    public void append(char code) {
        // size is raised before the check, so grow runs exactly when the new last slot lies past
        // the array.
        size++;
        if(size > chars.length) {
            grow();
        }
        chars[size - 1] = code;
    }

    public char[] toArray() {
        // Copies only the filled prefix, e.g. capacity 8 after 5 appends gives a 5-char array.
        char[] newArray = new char[size];
        System.arraycopy(chars, 0, newArray, 0, size);
        return newArray;
    }
}
