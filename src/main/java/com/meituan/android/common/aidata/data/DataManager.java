package com.meituan.android.common.aidata.data;

import com.meituan.android.common.aidata.data.api.DataListener;
import com.meituan.android.common.aidata.entity.CachedEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 实时数据订阅：登记 DataListener，新写入的事件逐条分发
 */
public class DataManager {

    private static volatile DataManager instance;

    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public void registerDataListener(DataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterDataListener(DataListener listener) {
        listeners.remove(listener);
    }

    public void dispatchData(CachedEvent event) {
        for (DataListener listener : listeners) {
            listener.onData(event);
        }
    }
}
