/*
 * Walks an ArrayMap's slots through BaseIterator's index, lastIndex and advance(). The kind chosen
 * at construction decides what each step yields. Each branch throws NoSuchElementException once
 * index reaches map.size. Otherwise it moves index one past the slot, records the slot in
 * lastIndex, captures the element and then calls advance().
 */
package app.util.collections;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

import checks.DateFormatter;

/** Kind 0 iterates entries, kind 1 keys, other kinds values. */
public final class MapIterator extends BaseIterator implements Iterator, KMappedMarker {
    private final int kind;

    public MapIterator(ArrayMap map, int kind) {
        super(map);
        this.kind = kind;
    }

    @Override
    public Object next() {
        switch (this.kind) {
            case 0:
                // The element is captured before advance() runs, so the returned item always
                // belongs to the slot just recorded.
                int index = this.index;
                ArrayMap arrayMap = (ArrayMap) this.map;
                if (index >= arrayMap.size) {
                    throw new NoSuchElementException();
                }
                this.index = index + 1;
                this.lastIndex = index;
                // Each call creates a new MapEntry, a live view of that slot rather than a
                // snapshot.
                MapEntry mapEntry = new MapEntry(arrayMap, index);
                advance();
                return mapEntry;
            case 1:
                int index2 = this.index;
                ArrayMap arrayMap2 = (ArrayMap) this.map;
                if (index2 >= arrayMap2.size) {
                    throw new NoSuchElementException();
                }
                this.index = index2 + 1;
                this.lastIndex = index2;
                Object key = arrayMap2.keys[index2];
                advance();
                return key;
            default:
                int index3 = this.index;
                ArrayMap arrayMap3 = (ArrayMap) this.map;
                if (index3 >= arrayMap3.size) {
                    throw new NoSuchElementException();
                }
                this.index = index3 + 1;
                this.lastIndex = index3;
                Object[] values = arrayMap3.values;
                DateFormatter.checkNotNull(values);
                // Reads through lastIndex, which at this point equals index3.
                Object value = values[this.lastIndex];
                advance();
                return value;
        }
    }
}
