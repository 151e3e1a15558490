package com.meituan.android.mrn.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The error callbacks of the MRN pages, one for each bundle name.
 */
public class MRNExceptionCallbackManager {

    private static final Map<String, MRNExceptionCallback> CALLBACKS = new ConcurrentHashMap<>();

    public static void register(String bundleName, MRNExceptionCallback callback) {
        if (bundleName != null && callback != null) {
            CALLBACKS.put(bundleName, callback);
        }
    }

    public static void unregister(String bundleName) {
        if (bundleName != null) {
            CALLBACKS.remove(bundleName);
        }
    }

    /**
     * The callback registered for the bundle, or null.
     */
    public static MRNExceptionCallback getCallback(String bundleName) {
        return bundleName == null ? null : CALLBACKS.get(bundleName);
    }
}
