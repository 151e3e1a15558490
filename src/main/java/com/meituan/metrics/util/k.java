package com.meituan.metrics.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Custom data that goes with the metrics of the process: any part may put a value under its key.
 */
public class k {

    private static final k INSTANCE = new k();

    public final Map<String, Object> custom = new ConcurrentHashMap<>();

    /** The collector of the process. */
    public static k b() {
        return INSTANCE;
    }

    /** The custom data; callers put into it directly. */
    public Map<String, Object> c() {
        return custom;
    }
}
