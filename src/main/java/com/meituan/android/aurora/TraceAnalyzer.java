package com.meituan.android.aurora;

/**
 * Orders traced items: the most expensive first, then by name.
 */
public class TraceAnalyzer {

    public static int compareItems(Item first, Item second) {
        if (first.cost != second.cost) {
            return first.cost > second.cost ? -1 : 1;
        }
        if (first.name == null) {
            return second.name == null ? 0 : 1;
        }
        return second.name == null ? -1 : first.name.compareTo(second.name);
    }
}
