package com.meituan.qcs.diggers;

/**
 * One recorded event: what it is (category, type), when, in which session and run, and the
 * environment sampled with it.
 */
public class Event2 {

    public String category;
    public String type;
    public String sessionId;
    public String runtimeId;
    public long timestamp;
    public boolean important;
    public EnvironmentLog environmentLog;

    public Event2() {
    }
}
