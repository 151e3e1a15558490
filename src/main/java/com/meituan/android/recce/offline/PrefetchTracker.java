package com.meituan.android.recce.offline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * md5 of the bundles that a prefetch announced, by business and version, for files saved before
 * their md5 was known.
 */
public class PrefetchTracker {
    private static final Map<String, String> presetMd5 = new ConcurrentHashMap<>();

    public static void putPresetMd5(String businessId, String version, String md5) {
        if (md5 != null) {
            presetMd5.put(businessId + "@" + version, md5);
        }
    }

    public static String getPresetMd5(String businessId, String version) {
        return presetMd5.get(businessId + "@" + version);
    }
}
