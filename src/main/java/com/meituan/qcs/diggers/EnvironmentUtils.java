package com.meituan.qcs.diggers;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads an Environment the way the config service and the comparisons need it.
 */
public final class EnvironmentUtils {

    private EnvironmentUtils() {
    }

    /**
     * The values as a query map; a null environment gives an empty map.
     */
    public static Map<String, Object> toMap(Environment environment) {
        Map<String, Object> map = new HashMap<>();
        if (environment != null) {
            map.putAll(environment.values);
        }
        return map;
    }

    /**
     * Whether both hold the same values; two nulls are the same, a null and a non-null are not.
     */
    public static boolean isSame(Environment a, Environment b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.values.equals(b.values);
    }
}
