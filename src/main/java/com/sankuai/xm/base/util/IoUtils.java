package com.sankuai.xm.base.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One listener list of the ListenerService: entries with a priority (higher told first), a type
 * (null for untyped, -1 for every type) and a sticky flag. A dispatch visits them until the visitor
 * answers true; a retained dispatch is kept and played to sticky listeners when they are added.
 */
public class IoUtils<T> {
    public static final short ANY_TYPE = -1;

    public static class Entry<T> {
        public final T listener;
        public final int priority;
        public final Short type;
        public final boolean sticky;

        public Entry(T listener, int priority, Short type, boolean sticky) {
            this.listener = listener;
            this.priority = priority;
            this.type = type;
            this.sticky = sticky;
        }
    }

    public final List<Entry<T>> entries = new ArrayList<>();
    /** The last retained dispatch: its visitor and the types it reached (null: untyped, empty: all). */
    public CollectionUtils.Visitor<T> retainedVisitor;
    public short[] retainedTypes;

    public void add(T listener, int priority, Short type, boolean sticky) {
        if (listener == null) {
            return;
        }
        CollectionUtils.Visitor<T> replay;
        synchronized (this) {
            entries.add(new Entry<>(listener, priority, type, sticky));
            Collections.sort(entries, new Comparator<Entry<T>>() {
                @Override
                public int compare(Entry<T> a, Entry<T> b) {
                    return Integer.compare(b.priority, a.priority);
                }
            });
            replay = sticky && retainedVisitor != null && reaches(type, retainedTypes) ? retainedVisitor : null;
        }
        if (replay != null) {
            replay.visit(listener);
        }
    }

    public synchronized void remove(Short type, T listener) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry<T> entry = entries.get(i);
            if (entry.listener == listener && (type == null ? entry.type == null : type.equals(entry.type))) {
                entries.remove(i);
            }
        }
    }

    /** Removes the listener's untyped entries. */
    public void remove(T listener) {
        remove(null, listener);
    }

    /** Removes every entry of the listener. */
    public synchronized void unregister(T listener) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).listener == listener) {
                entries.remove(i);
            }
        }
    }

    public synchronized void clear() {
        entries.clear();
        retainedVisitor = null;
        retainedTypes = null;
    }

    public synchronized boolean hasListeners() {
        return !entries.isEmpty();
    }

    /** Tells every listener. */
    public void dispatchAll(CollectionUtils.Visitor<T> visitor, boolean retain) {
        visit(visitor, retain, new short[0]);
    }

    /** Tells the listeners of the types and those of every type. */
    public void dispatch(CollectionUtils.Visitor<T> visitor, boolean retain, short... types) {
        visit(visitor, retain, types == null ? new short[0] : types);
    }

    /** Tells the untyped listeners. */
    public void dispatch(CollectionUtils.Visitor<T> visitor, boolean retain) {
        visit(visitor, retain, null);
    }

    public final void visit(CollectionUtils.Visitor<T> visitor, boolean retain, short[] types) {
        if (visitor == null) {
            return;
        }
        List<T> listeners = new ArrayList<>();
        synchronized (this) {
            if (retain) {
                retainedVisitor = visitor;
                retainedTypes = types;
            }
            for (Entry<T> entry : entries) {
                if (reaches(entry.type, types) && !listeners.contains(entry.listener)) {
                    listeners.add(entry.listener);
                }
            }
        }
        CollectionUtils.traverse(listeners, visitor);
    }

    /** Whether a dispatch of the types (null: untyped, empty: all) reaches an entry of the type. */
    public static boolean reaches(Short type, short[] types) {
        if (types == null) {
            return type == null;
        }
        if (types.length == 0) {
            return true;
        }
        if (type == null) {
            return false;
        }
        if (type == ANY_TYPE) {
            return true;
        }
        for (short t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }
}
