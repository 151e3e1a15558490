package com.sankuai.waimai.alita.core.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 实时事件中心：事件按业务名分发给该业务名下登记的监听
 */
public class AlitaRealTimeEventCenter {
    public static final AlitaRealTimeEventCenter INSTANCE = new AlitaRealTimeEventCenter();

    public Map<String, List<AlitaEventListener>> listeners = new ConcurrentHashMap<>();

    public static AlitaRealTimeEventCenter getInstance() {
        return INSTANCE;
    }

    public void addEventListener(String key, AlitaEventListener listener) {
        if (key == null || listener == null) {
            return;
        }
        List<AlitaEventListener> list;
        synchronized (this) {
            list = listeners.get(key);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(key, list);
            }
        }
        list.add(listener);
    }

    public void removeEventListener(String key, AlitaEventListener listener) {
        List<AlitaEventListener> list = key == null ? null : listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void writeAlitaCustomEvent(String bizName, AlitaEvent event) {
        if (bizName == null || event == null) {
            return;
        }
        List<AlitaEventListener> list = listeners.get(bizName);
        if (list == null) {
            return;
        }
        for (AlitaEventListener listener : list) {
            listener.onEvent(event);
        }
    }
}
