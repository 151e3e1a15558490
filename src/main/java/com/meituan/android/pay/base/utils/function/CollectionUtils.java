/*
 * Null-tolerant helpers for iterating, pruning and querying collections and maps, where a null or
 * empty input is simply nothing to do and a null action or predicate makes the call a no-op. The
 * iteration helpers call an RxJava action per element or per entry. The removal helpers change the
 * given collection in place through its iterator and hand the same object back for chaining.
 */
package com.meituan.android.pay.base.utils.function;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

public final class CollectionUtils {

    public static <T> void forEach(Collection<T> collection, Action1<T> action) {
        if (isNotEmptyCollection(collection) && action != null) {
            for (T v : collection)
                action.call(v);
        }
    }

    /**
     * Null elements are skipped, so the action never receives null.
     */
    public static <T> void forEachNonNull(Collection<T> collection, Action1<T> action) {
        if (isNotEmptyCollection(collection) && action != null) {
            for (T v : collection)
                if (v != null) {
                    action.call(v);
                }
        }
    }

    public static <K, V> void forEachMapEntry(Map<K, V> map, Action2<K, V> action) {
        if (isNotEmptyMap(map) && action != null) {
            for (Map.Entry<K, V> e : map.entrySet())
                action.call(e.getKey(), e.getValue());
        }
    }

    public static <K, V> void forEachEntry(Set<Map.Entry<K, V>> set, Action2<K, V> action) {
        if (isNotEmptyCollection(set) && action != null) {
            for (Map.Entry<K, V> e : set)
                action.call(e.getKey(), e.getValue());
        }
    }

    /**
     * Removes the elements matching the predicate; with singleMode only the first match is removed.
     */
    public static <T, C extends Collection<T>> C removeMatching(C collection, ChainableFilter<T> predicate,
            boolean singleMode) {
        // Removal goes through Iterator.remove, so the collection must support it; an unmodifiable
        // list, for instance, throws UnsupportedOperationException at the first match.
        if (!isEmptyCollection(collection) && predicate != null) {
            Iterator<T> i = collection.iterator();
            boolean stopSignal = false;
            while (i.hasNext() && !stopSignal)
                if (predicate.test(i.next())) {
                    i.remove();
                    // With singleMode the loop ends after the first removal, otherwise stopSignal
                    // stays false and every match goes; with a predicate matching b, [a, b, c, b]
                    // becomes [a, c, b] in single mode and [a, c] otherwise.
                    stopSignal = singleMode;
                }
            return collection;
        } else
            return collection;
    }

    public static <T, C extends Collection<T>> C filter(C collection, ChainableFilter<T> predicate) {
        // Removes every element the predicate accepts and keeps the rest, changing and returning
        // the same collection.
        return removeMatching(collection, predicate, false);
    }

    public static <T, C extends Collection<T>> C removeNulls(C collection) {
        // Removes in place every element that Predicates.isNullPredicate accepts.
        return filter(collection, Predicates.isNullPredicate());
    }

    public static <T> void removeIf(Collection<T> collection, Func1<T, Boolean> predicate) {
        if (isNotEmptyCollection(collection) && predicate != null) {
            Iterator<T> i = collection.iterator();
            while (i.hasNext()) {
                // The Boolean result is unboxed, so a predicate returning null throws
                // NullPointerException here.
                if (predicate.call(i.next())) {
                    i.remove();
                }
            }
        }
    }

    public static <K, V> V safeGet(Map<K, V> map, K key) {
        // A null map, a missing key and a key mapped to null all yield null, so callers cannot
        // tell them apart.
        return map == null ? null : map.get(key);
    }

    public static <T> boolean isEmptyCollection(Collection<T> list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean isNotEmptyCollection(Collection<T> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static <K, V> boolean isEmptyMap(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    public static <K, V> boolean isNotEmptyMap(Map<K, V> map) {
        return map != null && !map.isEmpty();
    }

}
