package com.meituan.android.common.metricx;

import com.meituan.android.common.metricx.bytehook.HookConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the native hook library once: loads it through the given loader and keeps a record of
 * what was done. The status is 0 when the library is loaded and 1001 when it can't be.
 */
public final class NativeHookManager {

    public static final String LIBRARY_NAME = "bytehook";
    public static final int STATUS_OK = 0;
    public static final int STATUS_LOAD_FAILED = 1001;

    private static final Hook HOOK = new Hook();
    private static volatile Integer status;

    public static synchronized int init(HookConfigProvider provider, LibraryLoader loader) {
        if (status != null) {
            return status;
        }
        HookConfig config = provider != null ? provider.getConfig() : null;
        boolean loaded = loader != null && loader.loadLibrary(LIBRARY_NAME);
        status = loaded ? STATUS_OK : STATUS_LOAD_FAILED;
        HOOK.add("init mode=" + (config != null ? config.mode : null) + " status=" + status);
        return status;
    }

    public static Hook getHook() {
        return HOOK;
    }

    /**
     * The records of the hooking done in this process.
     */
    public static final class Hook {

        private final List<String> records = new ArrayList<>();

        synchronized void add(String record) {
            records.add(record);
        }

        /**
         * The last max records, one a line.
         */
        public synchronized String getRecords(int max) {
            StringBuilder sb = new StringBuilder();
            for (int i = Math.max(0, records.size() - max); i < records.size(); i++) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(records.get(i));
            }
            return sb.toString();
        }
    }
}
