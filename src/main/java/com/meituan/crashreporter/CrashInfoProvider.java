package com.meituan.crashreporter;

import java.util.Map;

/**
 * Adds its own key-value pairs to the environment of a crash report.
 */
public interface CrashInfoProvider {

    /**
     * The pairs to add to the report of the crash with this key; isAnr tells an ANR from a crash.
     */
    Map<String, String> getCrashInfo(String key, boolean isAnr);
}
