/*
 * Builds strings such as Name{a=1, b=2} from a singly linked list of ApiTask2 entries. head is an
 * empty sentinel and tail is the last entry, so each add appends in insertion order. Entries added
 * as text are MarkerApiTask instances and are printed even when omitNullValues is set; only plain
 * object entries with null values are skipped then.
 */
package app.base;

import app.internal.ApiTask2;

import java.util.Arrays;

public final class ToStringHelper {
    public final String className;
    public final ApiTask2 head;
    public ApiTask2 tail;
    public boolean omitNullValues;

    public ToStringHelper(String className) {
        this.head = new ApiTask2();
        this.tail = head;
        this.omitNullValues = false;
        this.className = className;
    }

    public final void addLong(long value, String name) {
        // Longs and booleans are stored as text through addValue, so they are never omitted.
        addValue(String.valueOf(value), name);
    }

    public final void addObject(Object value, String name) {
        ApiTask2 holder = new ApiTask2();
        this.tail.next = holder;
        this.tail = holder;
        holder.value = value;
        holder.name = name;
    }

    public final void addBoolean(String name, boolean value) {
        addValue(String.valueOf(value), name);
    }

    public final void addValue(String value, String name) {
        ApiTask2 holder = new MarkerApiTask();
        this.tail.next = holder;
        this.tail = holder;
        holder.value = value;
        holder.name = name;
    }

    @Override
    public final String toString() {
    	boolean omitNullValues = this.omitNullValues;
        StringBuilder builder = new StringBuilder(32);
        builder.append(this.className);
        builder.append('{');
        String separator = "";

        ApiTask2 holder = (ApiTask2) this.head.next;
        for (; holder != null; holder = (ApiTask2) holder.next) {
            Object value = holder.value;

            if (!(holder instanceof MarkerApiTask) && value == null && omitNullValues) {
                continue;
            }

            builder.append(separator);
            // separator is empty only before the first printed entry and is ", " from then on.
            String text = separator = ", ";
            
            Object name;
            // A null name prints the value alone, without "=".
            if ((String) (name = holder.name) != null) {
                builder.append((String) name);
                builder.append('=');
            }

            // Arrays go through deepToString on a one-element wrapper with the outer brackets cut
            // off, e.g. int[]{1, 2} gives "[[1, 2]]" and prints as [1, 2] instead of an identity
            // string.
            if (value != null && value.getClass().isArray()) {
                text = Arrays.deepToString(new Object[]{value});
                builder.append(text, 1, text.length() - 1);
            } else {
                builder.append(value);
            }
        }

        builder.append('}');
        return builder.toString();
    }
}
