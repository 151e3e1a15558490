package com.meituan.android.common.weaver.interfaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The profiling hub: listeners registered under the listener type (for instance
 * {@code FFPViewInfo.class}) until they unregister.
 */
public class Weaver {
    public static final Weaver INSTANCE = new Weaver();

    public final Map<Class<?>, List<Object>> listeners = new HashMap<>();

    public static Weaver getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(T listener, Class<T> type) {
        List<Object> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized <T> void unregister(T listener, Class<T> type) {
        List<Object> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }
}
