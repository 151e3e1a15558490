package com.android.meituan.multiprocess.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bus of one event channel (the shrunk name of the channel's bus), named by its event type:
 * d registers a listener, e removes it. The listeners of a channel are shared by every bus of
 * that channel in the process.
 */
public class b<T> {

    public static final Map<Class<?>, List<c<?>>> LISTENERS = new ConcurrentHashMap<>();

    public final Class<? extends IPCEvent<T>> eventType;

    public b(Class<? extends IPCEvent<T>> eventType) {
        this.eventType = eventType;
    }

    public List<c<?>> listeners() {
        List<c<?>> list = LISTENERS.get(eventType);
        if (list == null) {
            synchronized (LISTENERS) {
                list = LISTENERS.get(eventType);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    LISTENERS.put(eventType, list);
                }
            }
        }
        return list;
    }

    public void d(c<T> listener) {
        if (listener != null && !listeners().contains(listener)) {
            listeners().add(listener);
        }
    }

    public void e(c<T> listener) {
        listeners().remove(listener);
    }
}
