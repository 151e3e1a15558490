package com.meituan.android.yoda.model.behavior.collection;

import java.util.ArrayDeque;

/**
 * The last entries of one kind of input, up to a capacity: once full, the oldest is dropped for a
 * new one, or (when made to keep the first) new ones are dropped (which of the two the text
 * buffer's flag asks for is a guess).
 */
public class EntryBuffer<T> {

    private final int capacity;
    private final boolean keepFirst;
    private final ArrayDeque<T> entries = new ArrayDeque<>();

    public EntryBuffer(int capacity) {
        this(capacity, false);
    }

    public EntryBuffer(int capacity, boolean keepFirst) {
        this.capacity = Math.max(capacity, 0);
        this.keepFirst = keepFirst;
    }

    public synchronized void add(T entry) {
        if (entry == null || capacity == 0) {
            return;
        }
        if (entries.size() == capacity) {
            if (keepFirst) {
                return;
            }
            entries.pollFirst();
        }
        entries.addLast(entry);
    }

    /** The entries, oldest first; with {@code clear} they are taken out of the buffer. */
    public synchronized Object[] toArray(boolean clear) {
        Object[] array = entries.toArray();
        if (clear) {
            entries.clear();
        }
        return array;
    }

    public synchronized void clear() {
        entries.clear();
    }
}
