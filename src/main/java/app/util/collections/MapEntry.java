/*
 * A live entry view into an ArrayMap. It stores only the map and a slot index and reads the keys
 * and values arrays on every call, so it reflects later writes, and setValue writes through to the
 * map. equals and hashCode follow the Map.Entry contract.
 */
package app.util.collections;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

import checks.DateFormatter;

public final class MapEntry implements Map.Entry, KMappedMarker {
    public final int index;
    public final ArrayMap map;

    public MapEntry(ArrayMap map, int index) {
        DateFormatter.checkNotNullParameter(map, "map");
        this.map = map;
        this.index = index;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) other;
            if (DateFormatter.areEqual(entry.getKey(), getKey()) && DateFormatter.areEqual(entry.getValue(), getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        // Reads the slot directly, so the entry stays valid only while that slot keeps its key.
        return this.map.keys[this.index];
    }

    @Override
    public final Object getValue() {
        // The values array is allocated lazily by setValue, so it can still be null here.
        Object[] values = this.map.values;
        DateFormatter.checkNotNull(values);
        return values[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        int valueHash = 0;
        int hashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        if (value != null) {
            valueHash = value.hashCode();
        }
        // Null parts hash as 0. For example, key hash 5 with a null value gives 5 ^ 0 = 5.
        return hashCode ^ valueHash;
    }

    @Override
    public final Object setValue(Object value) {
        ArrayMap map = this.map;
        // The mutability check runs before anything is allocated or written.
        map.checkIsMutable();
        Object[] values = map.values;
        if (values == null) {
            int length = map.keys.length;
            if (length < 0) {
                throw new IllegalArgumentException("capacity must be non-negative.".toString());
            }
            // Sized to the keys array, so every key slot has a matching value slot. Returns null
            // for a freshly created array.
            values = new Object[length];
            map.values = values;
        }
        int index = this.index;
        Object oldValue = values[index];
        values[index] = value;
        return oldValue;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
