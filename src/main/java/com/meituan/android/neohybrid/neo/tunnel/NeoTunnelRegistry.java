package com.meituan.android.neohybrid.neo.tunnel;

import android.text.TextUtils;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values that native code hands to pages: app-wide ones, and ones of a single page core. A page
 * names a value as "$key$" in its params; the page's own value wins over the app-wide one.
 */
public final class NeoTunnelRegistry {
    private static final NeoTunnelRegistry INSTANCE = new NeoTunnelRegistry();

    public final Map<String, Object> globalValues = new ConcurrentHashMap<>();
    public final Map<Object, Map<String, Object>> hostValues = new WeakHashMap<>();

    public static NeoTunnelRegistry getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            globalValues.put(key, value);
        }
    }

    /**
     * Sets a value for one page core only; it goes when the core is collected.
     */
    public synchronized void register(Object host, String key, Object value) {
        if (host == null || key == null || value == null) {
            return;
        }
        Map<String, Object> values = hostValues.get(host);
        if (values == null) {
            values = new ConcurrentHashMap<>();
            hostValues.put(host, values);
        }
        values.put(key, value);
    }

    /**
     * The value of key for host, else the app-wide one, else null.
     */
    public synchronized Object resolveValue(Object host, String key) {
        if (key == null) {
            return null;
        }
        Map<String, Object> values = host == null ? null : hostValues.get(host);
        if (values != null && values.containsKey(key)) {
            return values.get(key);
        }
        return globalValues.get(key);
    }
}
