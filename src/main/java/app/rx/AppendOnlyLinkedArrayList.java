/*
 * Only the constructor appears here: it sets the chunk capacity to 4 and allocates a 5-slot array
 * that serves as both the first and the current chunk.
 */
package app.rx;

/**
 * Append-only list kept in chunks of a slots; the extra last slot of a chunk links to the next
 * chunk. c is the first chunk, d the chunk being filled and b the next free slot in it.
 */
public final class AppendOnlyLinkedArrayList {
    public final int a;
    public int b;
    public Object c;
    public Object d;

    public AppendOnlyLinkedArrayList() {
        this.a = 4;
        Object[] chunk = new Object[this.a + 1];
        this.c = chunk;
        this.d = chunk;
    }
}
