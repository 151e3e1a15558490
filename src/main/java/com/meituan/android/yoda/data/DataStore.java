package com.meituan.android.yoda.data;

import com.meituan.android.yoda.bean.YodaResult;

import java.util.ArrayList;
import java.util.List;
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

        /**
         * The verify types of the page data's "type" (one number or a list of them), in order.
         */
        public List<Integer> types() {
            List<Integer> types = new ArrayList<>();
            Object type = result == null || result.data == null ? null : result.data.get("type");
            if (type instanceof List) {
                for (Object t : (List<?>) type) {
                    if (t instanceof Number) {
                        types.add(((Number) t).intValue());
                    }
                }
            } else if (type instanceof Number) {
                types.add(((Number) type).intValue());
            }
            return types;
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
