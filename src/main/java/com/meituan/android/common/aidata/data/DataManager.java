/*
 * Singleton that dispatches events to registered DataListeners. Each listener may carry an
 * EventParams filter. saveRecord copies selected record fields into a CachedEvent, and
 * dispatchData delivers it synchronously to every listener whose filter matches or which has no
 * filter.
 */
package com.meituan.android.common.aidata.data;

import com.meituan.android.common.aidata.data.api.DataListener;
import com.meituan.android.common.aidata.entity.CachedEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 实时数据订阅：登记 DataListener，新写入的事件逐条分发
 */
public class DataManager {

    /**
     * Volatile double-checked locking creates the instance at most once, on first use.
     */
    private static volatile DataManager instance;

    /**
     * Copy-on-write, so listeners added or removed during a dispatch don't affect the loop already
     * running.
     */
    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * A listener with no entry here receives every event.
     */
    private final Map<DataListener, EventParams> filters = new ConcurrentHashMap<>();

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
        // A duplicate, as judged by equals, is not added twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 只把符合过滤参数的事件交给 listener；params 为空时收全部事件
     */
    public void registerDataListener(DataListener listener, EventParams params) {
        if (listener != null) {
            if (params != null) {
                // The filter is stored before the listener is added. Re-registering with null
                // params removes an earlier filter, so the listener then receives everything.
                filters.put(listener, params);
            } else {
                filters.remove(listener);
            }
        }
        // A null listener makes this call a no-op.
        registerDataListener(listener);
    }

    public void unregisterDataListener(DataListener listener) {
        listeners.remove(listener);
        // ConcurrentHashMap.remove throws on a null key, hence the guard; the list accepts null.
        if (listener != null) {
            filters.remove(listener);
        }
    }

    /**
     * 灵犀事件记录转成 CachedEvent 分发给订阅者
     */
    public void saveRecord(DataRecord record) {
        if (record == null) {
            return;
        }
        // Only name, seq, bid, cid, category and tm are copied. Any other record field is not
        // dispatched.
        CachedEvent event = new CachedEvent();
        event.eventName = record.nm;
        event.seq = record.seq;
        event.bid = record.valBid;
        event.cid = record.valCid;
        event.category = record.category;
        event.tm = record.tm;
        dispatchData(event);
    }

    /**
     * Nothing in the build reads a sensor's exposure info yet, so none is kept.
     */
    public void saveSensorInfo(SensorInfo sensorInfo) {
    }

    public void dispatchData(CachedEvent event) {
        // Runs on the caller's thread. An exception from one listener propagates and skips the
        // listeners after it.
        for (DataListener listener : listeners) {
            EventParams params = filters.get(listener);
            if (params == null || params.matches(event)) {
                listener.onData(event);
            }
        }
    }
}
