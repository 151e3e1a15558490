/*
 * Hands out a stable string id per object, creating a random UUID on first request and remembering
 * it in a weak-keyed map so that an entry disappears once its object is garbage-collected.
 */
package com.meituan.android.payrouter.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class ObjectIdCache {
    public static final String DIGITS = "0123456789";
    /**
     * Keys are compared with equals and hashCode, so two equal objects share one id.
     */
    public static final Map<Object, String> idMap = new WeakHashMap<>();

    public static String getOrCreateId(Object o) {
        // a null owner always maps to the same fixed id
        if (o == null) {
            return DIGITS;
        }
        String id = idMap.get(o);
        if (id == null) {
            id = generateId();
            idMap.put(o, id);
        }
        return id;
    }

    public static void bindId(Object o, String id){
        if (o == null || TextUtils.isEmpty(id)) {
            return;
        }
        idMap.put(o, id);
    }

    public static String generateId(){
        return UUID.randomUUID().toString();
    }
}
