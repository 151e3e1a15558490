package com.meituan.android.mrn.monitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The extra metric tags each bundle's config gave, by bundle name and version.
 */
public class BundleTagStore {

    public static final Map<String, Map<String, String>> TAGS = new ConcurrentHashMap<>();

    public static void saveBundleTags(Map<String, String> tags, String bundleName, String bundleVersion) {
        if (bundleName == null || tags == null) {
            return;
        }
        TAGS.put(bundleName + "@" + bundleVersion, new HashMap<>(tags));
    }
}
