/*
 * A growable int array that starts with 16 slots and doubles whenever an append overflows it;
 * toArray copies out only the filled part.
 */
package app.text;

public class IntList {

    private int size;
    private int[] items;

    public IntList() {
        items = new int[16];
    }

    private void grow() {
        int[] oldArray = items;
        int oldSize = oldArray.length;
        int newSize = oldSize * 2;
        int[] newArray = new int[newSize];
        System.arraycopy(oldArray, 0, newArray, 0, oldSize);
        items = newArray;
    }

    public void append(int value) {
        // Raising size first means the 17th append doubles 16 slots to 32 before storing.
        size++;
        if(size > items.length) {
            grow();
        }
        items[size - 1] = value;
    }

    public int[] toArray() {
        int[] newArray = new int[size];
        System.arraycopy(items, 0, newArray, 0, size);
        return newArray;
    }
}
