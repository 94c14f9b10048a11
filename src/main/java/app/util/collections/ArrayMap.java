package app.util.collections;

/**
 * Array storage of a map built in place: slot i holds keys[i] and values[i] (values is created on
 * the first write); size is the number of slots used and a negative presence entry marks a removed
 * slot. A map marked readOnly refuses writes.
 */
public final class ArrayMap {
    public Object[] keys = new Object[0];
    public Object[] values;
    public int[] presence = new int[0];
    public int size;
    public boolean readOnly;

    public final void checkIsMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
