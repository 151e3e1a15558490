package com.meituan.msc.utils;

import java.util.List;

/**
 * Walks a list forward or backward, handing each element and its index to a visitor until the
 * visitor answers true (stop).
 */
public class ListUtils {

    public interface Visitor<T> {
        /**
         * @return true to stop the walk
         */
        boolean visit(T item, int position);
    }

    public interface Filter<T> {
        boolean accept(T item, int position);
    }

    public static <T> void iterate(List<T> list, boolean forward, Visitor<T> visitor) {
        iterateFiltered(list, forward, visitor, null);
    }

    /**
     * As {@link #iterate}, visiting only the elements the filter accepts (all with no filter).
     */
    public static <T> void iterateFiltered(List<T> list, boolean forward, Visitor<T> visitor, Filter<T> filter) {
        if (list == null) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int position = forward ? i : size - 1 - i;
            T item = list.get(position);
            if (filter != null && !filter.accept(item, position)) {
                continue;
            }
            if (visitor.visit(item, position)) {
                return;
            }
        }
    }
}
