package com.meituan.msi.api.network.okhttp3;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * The OkHttp calls of the request API by the hash code the page's request task carries, so the
 * task can find its call (to cancel it or read its metrics).
 */
public class CallRegistry {
    public static final Map<String, Call> CALLS = new ConcurrentHashMap<>();

    /** Binds the call to the key; a later bind of the same key replaces it. */
    public static void bind(String callHashCode, Call call) {
        CALLS.put(callHashCode, call);
    }

    /** Drops every key bound to the call. */
    public static void release(Call call) {
        Iterator<Map.Entry<String, Call>> iterator = CALLS.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == call) {
                iterator.remove();
            }
        }
    }
}
