package com.meituan.metrics;

/**
 * One JS runtime seen by a JSRuntimeInfoProvider: the thread it runs on, its heap in KB, the
 * engine type and the bundle and instance it serves.
 */
public class JSRuntimeInfo {

    public long tid;
    public long heap;
    public String type;
    public String bundleName;
    public String instanceName;

    public JSRuntimeInfo(long tid, long heap, String type, String bundleName, String instanceName) {
        this.tid = tid;
        this.heap = heap;
        this.type = type;
        this.bundleName = bundleName;
        this.instanceName = instanceName;
    }

    public long getTid() {
        return tid;
    }

    @Override
    public String toString() {
        return "JSRuntimeInfo{tid=" + tid + ", heap=" + heap + ", type='" + type + "', bundleName='" + bundleName
                + "', instanceName='" + instanceName + "'}";
    }
}
