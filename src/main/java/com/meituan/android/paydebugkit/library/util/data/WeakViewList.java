package com.meituan.android.paydebugkit.library.util.data;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds views weakly, so a list of a parser's views does not keep closed pages alive; the
 * iterator answers null for a view already collected, and its remove drops that entry.
 */
public class WeakViewList<V> extends AbstractCollection<V> {
    private final List<WeakReference<V>> refs = new ArrayList<>();

    @Override
    public boolean add(V view) {
        return refs.add(new WeakReference<>(view));
    }

    @Override
    public Iterator<V> iterator() {
        final Iterator<WeakReference<V>> it = refs.iterator();
        return new Iterator<V>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public V next() {
                return it.next().get();
            }

            @Override
            public void remove() {
                it.remove();
            }
        };
    }

    @Override
    public int size() {
        return refs.size();
    }
}
