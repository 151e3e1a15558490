package com.meituan.msc.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the key/value varargs of the report calls into a map.
 */
public class ArgsUtils {

    /**
     * Pairs the arguments in order: key, value, key, value... A last key without a value is left out.
     */
    public static Map<String, Object> toMap(Object... keyAndValues) {
        Map<String, Object> map = new HashMap<>();
        if (keyAndValues == null) {
            return map;
        }
        for (int i = 0; i + 1 < keyAndValues.length; i += 2) {
            map.put(String.valueOf(keyAndValues[i]), keyAndValues[i + 1]);
        }
        return map;
    }
}
