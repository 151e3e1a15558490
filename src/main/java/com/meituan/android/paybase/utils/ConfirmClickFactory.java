package com.meituan.android.paybase.utils;

import java.util.Collection;
import java.util.List;

/**
 * List helpers the pay beans call on their lists before handing them out.
 */
public final class ConfirmClickFactory {

    private ConfirmClickFactory() {
    }

    /**
     * Drops the null items of the list (nested lists too), in place.
     */
    public static void checkList(List list) {
        CollectionUtils.removeNulls(list);
    }

    /**
     * Same as checkList: drops the null items of the list in place.
     */
    public static void cleanUp(List list) {
        CollectionUtils.removeNulls(list);
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
