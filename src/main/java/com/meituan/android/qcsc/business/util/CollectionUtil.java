/*
 * Null-safe emptiness check; a null collection counts as empty.
 */
package com.meituan.android.qcsc.business.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
