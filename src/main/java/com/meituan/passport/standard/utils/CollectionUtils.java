/*
 * Null-safe emptiness checks for collections and maps, which HornConfigUtils relies on to treat
 * missing and empty lists alike.
 */
package com.meituan.passport.standard.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
    public static final String LOG_TAG = "Passport-standard-->";

    /**
     * A null argument counts as empty.
     */
    public static boolean isCollectionEmpty(Collection collection) {
        if (collection == null || collection.isEmpty() || collection.size() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isMapEmpty(Map map) {
        if (map == null || map.isEmpty() || map.size() == 0) {
            return true;
        }
        return false;
    }
}
