package com.meituan.android.common.holmes.bean;

/**
 * One stored trace entry: its row id, the trace name, when it was written and what it says.
 */
public class TraceRecord {

    public long id;
    public String name;
    public long timestamp;
    public String content;

    public TraceRecord(long id, String name, long timestamp, String content) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
        this.content = content;
    }
}
