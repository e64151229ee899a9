/*
 * Starts with one array of size plus one slots, with tail pointing at that same array.
 */
package app.reactive;

public class ChunkedArray<T> {
    public final Object[] head;
    public int writeIndex;
    public Object[] tail;

    public ChunkedArray(int size) {
        head = new Object[size + 1];
        this.tail = this.head;
    }
}
