package com.meituan.android.mrn.monitor.network;

import com.meituan.android.mrn.engine.MRNEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One monitored request of a page: its id and url, the engine and bridge that sent it, and its
 * timings and tags by name (a timing is the time since the record was made, a timestamp the time itself).
 */
public class RequestRecord {
    public final String uniqueId;
    public final String url;
    public final boolean fromPrefetch;
    public final long createTime = System.currentTimeMillis();
    public final Map<String, Object> timingMap = new ConcurrentHashMap<>();
    public boolean prefetch;
    public MRNEngine engine;
    public String apiName;
    public String bridgeName;

    public RequestRecord(String uniqueId, String url, boolean fromPrefetch) {
        this.uniqueId = uniqueId;
        this.url = url;
        this.fromPrefetch = fromPrefetch;
    }

    public Map<String, Object> getTimingMap() {
        return timingMap;
    }

    /** A tag without a name or value is not kept. */
    public void addTag(String key, Object value) {
        if (key != null && value != null) {
            timingMap.put(key, value);
        }
    }

    public void recordTime(String key, long time) {
        addTag(key, time - createTime);
    }

    public void recordTimestamp(String key, long timestamp) {
        addTag(key, timestamp);
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    public void setBridgeInfo(MRNEngine engine, String apiName, String bridgeName) {
        this.engine = engine;
        this.apiName = apiName;
        this.bridgeName = bridgeName;
    }

    public MRNEngine getEngine() {
        return engine;
    }

    /** The name of the bundle the sending engine runs; "" when none is known. */
    public String getBundleName() {
        return engine != null && engine.bundle != null && engine.bundle.name != null ? engine.bundle.name : "";
    }

    public String getBundleVersion() {
        return engine != null && engine.bundle != null && engine.bundle.version != null ? engine.bundle.version : "";
    }
}
