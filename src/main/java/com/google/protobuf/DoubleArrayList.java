/*
 * Keeps a growable list of primitive doubles in an array that may be longer than the number of
 * elements in use, and exposes them through boxed List methods that unbox on the way in and box on
 * the way out. Every mutator calls ensureIsMutable before touching the array. Insert, remove,
 * addAll and removeRange bump modCount, while addDouble and set do not. EMPTY_LIST is one shared
 * instance, made immutable at class load.
 */
package com.google.protobuf;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

import format.HtmlTagBuilder;

public final class DoubleArrayList extends AbstractProtobufList implements DoubleList, RandomAccess, PrimitiveNonBoxingCollection {
    public static final DoubleArrayList EMPTY_LIST = new DoubleArrayList(new double[0], 0);
    /**
     * Slots from size up to array.length - 1 are never read as elements, and size must not exceed
     * array.length.
     */
    public double[] array;
    public int size;

    @Override
    public final boolean add(java.lang.Object obj) {
        // Because of the cast, a null argument throws NullPointerException on unboxing, and any
        // non-Double throws ClassCastException.
        addDouble((Double) obj);
        return true;
    }

    static {
        EMPTY_LIST.isMutable = false;
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DoubleArrayList)) {
            return super.equals(other);
        }
        DoubleArrayList that = (DoubleArrayList) other;
        if (this.size != that.size) {
            return false;
        }
        double[] arr = that.array;
        for (int i = 0; i < this.size; i++) {
            if (Double.doubleToLongBits(this.array[i]) != Double.doubleToLongBits(arr[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        for (int i = 0; i < this.size; i++) {
            result = (result * 31) + Internal.hashLong(Double.doubleToLongBits(this.array[i]));
        }
        return result;
    }

    @Override
    public final ProtobufList mutableCopyWithCapacity(int capacity) {
        if (capacity >= this.size) {
            return new DoubleArrayList(Arrays.copyOf(this.array, capacity), this.size);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureIsMutable();
        Objects.requireNonNull(collection);
        if (!(collection instanceof DoubleArrayList)) {
            return super.addAll(collection);
        }
        DoubleArrayList list = (DoubleArrayList) collection;
        int otherSize = list.size;
        if (otherSize == 0) {
            return false;
        }
        int i = this.size;
        // Written as a subtraction so the check itself cannot overflow; with size
        // Integer.MAX_VALUE - 1, adding 2 elements fails here instead of wrapping newSize
        // negative.
        if (Integer.MAX_VALUE - i >= otherSize) {
            int newSize = i + otherSize;
            double[] dArr = this.array;
            // Grows to exactly the new size, with no spare room.
            if (newSize > dArr.length) {
                this.array = Arrays.copyOf(dArr, newSize);
            }
            System.arraycopy(list.array, 0, this.array, this.size, list.size);
            this.size = newSize;
            modCount++;
            return true;
        }
        throw new OutOfMemoryError();
    }

    @Override
    public final java.lang.Object remove(int i) {
        ensureIsMutable();
        ensureIndexInRange(i);
        double value = this.array[i];
        int i2 = this.size;
        // Removing the last element needs no shift; otherwise the tail moves left one slot, so [a,
        // b, c] after remove(0) becomes [b, c] with a stale c left past size.
        if (i < i2 - 1) {
            double[] dArr = this.array;
            System.arraycopy(dArr, i + 1, dArr, i, i2 - i - 1);
        }
        this.size--;
        modCount++;
        return Double.valueOf(value);
    }

    @Override
    public final void add(int i, java.lang.Object o) {
        double d = (Double) o;
        ensureIsMutable();
        int i2 = this.size;
        // An index equal to size is allowed and appends.
        if (i < 0 || i > i2) {
            throw new IndexOutOfBoundsException(HtmlTagBuilder.builder("Index:", i, ", Size:").append(this.size).toString());
        }
        double[] dArr = this.array;
        if (i2 < dArr.length) {
            System.arraycopy(dArr, i, dArr, i + 1, i2 - i);
        } else {
            // grow the backing array by about half
            double[] newArray = new double[androidx.datastore.preferences.protobuf.TextFieldUtils.mulDivAdd(i2, 3, 2, 1)];
            // The two copies leave slot i open in the new array; for size 4, inserting at 1 copies
            // element 0, then moves elements 1 to 3 into slots 2 to 4.
            System.arraycopy(dArr, 0, newArray, 0, i);
            System.arraycopy(this.array, i, newArray, i + 1, this.size - i);
            this.array = newArray;
        }
        this.array[i] = d;
        this.size++;
        modCount++;
    }

    @Override
    public final java.lang.Object set(int i, java.lang.Object o) {
        double d = (Double) o;
        ensureIsMutable();
        // No modCount change, because size and element positions stay the same.
        ensureIndexInRange(i);
        double[] dArr = this.array;
        double oldValue = dArr[i];
        dArr[i] = d;
        return oldValue;
    }

    @Override
    public final boolean contains(java.lang.Object element) {
        if (indexOf(element) != -1) {
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureIsMutable();
        // Only the order of the bounds is checked here, and out-of-range indexes fail inside
        // System.arraycopy; for size 5, removing [1, 3) moves two elements from slot 3 to slot 1
        // and leaves size 3.
        if (toIndex >= fromIndex) {
            double[] dArr = this.array;
            System.arraycopy(dArr, toIndex, dArr, fromIndex, this.size - toIndex);
            this.size -= toIndex - fromIndex;
            modCount++;
            return;
        }
        throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    @Override
    public final java.lang.Object get(int i) {
        ensureIndexInRange(i);
        return this.array[i];
    }

    @Override
    public final int indexOf(java.lang.Object element) {
        // Uses == rather than bit patterns, so NaN is never found and -0.0 matches 0.0; a Float or
        // Integer is never found either, even 1 against 1.0.
        if (!(element instanceof Double)) {
            return -1;
        }
        double unboxedElement = ((Double) element).doubleValue();
        int size2 = this.size;
        for (int i = 0; i < size2; i++) {
            if (this.array[i] == unboxedElement) {
                return i;
            }
        }
        return -1;
    }

    public final void ensureIndexInRange(int i) {
        // Slots at or past size are rejected even when the array has room for them.
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(HtmlTagBuilder.builder("Index:", i, ", Size:").append(this.size).toString());
        }
    }

    public final void addDouble(double d) {
        ensureIsMutable();
        int i = this.size;
        double[] dArr = this.array;
        // Grows only when full; the post-increment below writes at the old size and then counts
        // the new element.
        if (i == dArr.length) {
            double[] newArray = new double[androidx.datastore.preferences.protobuf.TextFieldUtils.mulDivAdd(i, 3, 2, 1)];
            System.arraycopy(dArr, 0, newArray, 0, i);
            this.array = newArray;
        }
        this.array[this.size++] = d;
    }

    /**
     * Keeps the given array as is, with no copy, so changes through either reference show in both;
     * size must be within array.length.
     */
    public DoubleArrayList(double[] array2, int size2) {
        this.array = array2;
        this.size = size2;
    }
}
