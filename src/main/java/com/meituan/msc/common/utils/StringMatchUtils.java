/*
 * Tests whether a target string is in a list, where an entry equal to the wildcard matches any
 * target that is not empty.
 */
package com.meituan.msc.common.utils;

import android.text.TextUtils;

import java.util.Collection;

/**
 * 字符串匹配
 */
public class StringMatchUtils {
    public static final String ALL_WILDCARD = "__ALL__";

    /**
     * Returns false for a null or empty array or an empty target, even when the wildcard is
     * present. Example: array {"a", "__ALL__"} with target "z" returns true at the second entry.
     */
    public static boolean arrayContainsOrAll(String[] array, String target) {
        if (array == null || array.length == 0 || TextUtils.isEmpty(target)) {
            return false;
        }
        for (String item : array) {
            if (ALL_WILDCARD.equals(item)) {
                return true;
            }
            if (TextUtils.equals(item, target)) {
                return true;
            }
        }
        return false;
    }

    public static boolean collectionContainsOrAll(Collection<String> collection, String target) {
        // Copies into an array and reuses the array check; a null collection throws here.
        return arrayContainsOrAll(collection.toArray(new String[0]), target);
    }
}
