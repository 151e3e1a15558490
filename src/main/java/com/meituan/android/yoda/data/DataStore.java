package com.meituan.android.yoda.data;

import com.meituan.android.yoda.bean.YodaResult;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The page data the verification server gave for each check, by request code, kept while the
 * check's screen is open.
 */
public final class DataStore {

    private static final ConcurrentHashMap<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    /**
     * One check: its request code and the server's page data.
     */
    public static final class Entry {
        public final String requestCode;
        public final YodaResult result;

        public Entry(String requestCode, YodaResult result) {
            this.requestCode = requestCode;
            this.result = result;
        }
    }

    public static void put(String requestCode, YodaResult result) {
        ENTRIES.put(requestCode, new Entry(requestCode, result));
    }

    public static Entry get(String requestCode) {
        return requestCode == null ? null : ENTRIES.get(requestCode);
    }

    public static void remove(String requestCode) {
        if (requestCode != null) {
            ENTRIES.remove(requestCode);
        }
    }

    public static void recycle() {
        ENTRIES.clear();
    }
}
