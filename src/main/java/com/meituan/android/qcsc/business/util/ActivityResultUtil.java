package com.meituan.android.qcsc.business.util;

import java.util.HashMap;
import java.util.Map;

/**
 * What a page recorded about the last activity result it got, by key, until the page clears it.
 */
public class ActivityResultUtil {

    private static final Map<String, String> records = new HashMap<>();

    public static void clear() {
        records.clear();
    }

    public static void record(String key, String value) {
        records.put(key, value);
    }
}
