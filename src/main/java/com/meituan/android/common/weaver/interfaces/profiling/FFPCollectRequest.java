package com.meituan.android.common.weaver.interfaces.profiling;

import java.util.Map;

/**
 * What a metrics provider is asked to collect for: the page's business, path, the measured time
 * span and extra values.
 */
public class FFPCollectRequest {

    private final String bizName;

    private final String path;

    private final long startTime;

    private final long endTime;

    private final Map<String, Object> extras;

    public FFPCollectRequest(String bizName, String path, long startTime, long endTime, Map<String, Object> extras) {
        this.bizName = bizName;
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extras = extras;
    }

    public String getBizName() {
        return bizName;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
