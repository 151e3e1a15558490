/*
 * Parks objects in a static map under generated ids so only the string tag has to be passed along;
 * take removes the entry, so each tag can be redeemed once.
 */
package com.meituan.android.pay.common.component.container.data;

import com.meituan.android.payrouter.utils.ObjectIdCache;

import java.util.HashMap;
import java.util.Map;

public class TemporaryObjectStore {

    public static final Map<String, Object> pendingObjects = new HashMap<>();

    public static String store(Object object) {
        String tag = ObjectIdCache.generateId();
        pendingObjects.put(tag, object);
        return tag;
    }

    public static Object take(String tag) {
        try {
            // Returns null for an unknown tag or one already taken.
            return pendingObjects.remove(tag);
        } catch (Exception e) {
            return null;
        }
    }
}
