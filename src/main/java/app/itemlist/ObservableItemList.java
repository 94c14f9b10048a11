/*
 * An ArrayList of items that reports each insertion, replacement and removal to its registered
 * listeners, passing itself, the position and the number of items touched. Listeners are called in
 * the order they were added, and only after the list has changed, so each sees the new contents.
 */
package app.itemlist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.itemlistevents.ListChangeListener;

/**
 * List that tells its listeners of every insertion, change and removal.
 */
public class ObservableItemList extends ArrayList<Object> {
    private final List<ListChangeListener> listeners = new ArrayList<>();

    public void addListener(ListChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean add(Object item) {
        super.add(item);
        for (ListChangeListener listener : listeners) {
            // The new item is at the end, so its position is size() - 1 after the add: adding to a
            // list of 3 items reports position 3, count 1.
            listener.onItemInserted(this, size() - 1, 1);
        }
        return true;
    }

    @Override
    public Object set(int index, Object item) {
        Object old = super.set(index, item);
        for (ListChangeListener listener : listeners) {
            listener.onItemChanged(this, index);
        }
        return old;
    }

    @Override
    public Object remove(int index) {
        Object old = super.remove(index);
        for (ListChangeListener listener : listeners) {
            listener.onItemRemoved(this, index, 1);
        }
        return old;
    }

    @Override
    public void add(int index, Object item) {
        super.add(index, item);
        for (ListChangeListener listener : listeners) {
            listener.onItemInserted(this, index, 1);
        }
    }

    @Override
    public boolean addAll(Collection<?> items) {
        // The position is read before the add: appending 2 items to a list of 5 reports position
        // 5, count 2. An empty collection still reaches the listeners, with count 0.
        int start = size();
        super.addAll(items);
        for (ListChangeListener listener : listeners) {
            listener.onItemInserted(this, start, items.size());
        }
        return !items.isEmpty();
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        // Goes through remove(int), so listeners hear of the removal once, from there.
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        for (ListChangeListener listener : listeners) {
            listener.onItemRemoved(this, 0, count);
        }
    }
}
