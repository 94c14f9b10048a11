package app.util.collections;

/**
 * Walks the used slots of an ArrayMap: index is the next slot to return and lastIndex the one
 * returned last (-1 before the first); removed slots are skipped.
 */
public abstract class BaseIterator {
    public final ArrayMap map;
    public int index;
    public int lastIndex = -1;

    public BaseIterator(ArrayMap map) {
        this.map = map;
        advance();
    }

    public final boolean hasNext() {
        return this.index < this.map.size;
    }

    /**
     * Moves index past removed slots.
     */
    public final void advance() {
        while (this.index < this.map.size && this.index < this.map.presence.length && this.map.presence[this.index] < 0) {
            this.index++;
        }
    }
}
