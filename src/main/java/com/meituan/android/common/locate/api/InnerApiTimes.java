package com.meituan.android.common.locate.api;

import java.util.HashMap;
import java.util.Map;

/**
 * How many times each system api was called by the locate sdk, by name.
 */
public class InnerApiTimes {
    private static final Map<String, Integer> sTimes = new HashMap<>();

    /** Adds times to the count of the api. */
    public static void putMap(String api, int times) {
        synchronized (sTimes) {
            Integer old = sTimes.get(api);
            sTimes.put(api, (old == null ? 0 : old) + times);
        }
    }
}
