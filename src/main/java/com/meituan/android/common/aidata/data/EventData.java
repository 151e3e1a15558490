package com.meituan.android.common.aidata.data;

/**
 * One cached event row of the base table: its event type, its content and the cache id it is kept under.
 */
public class EventData {
    public String eventType;
    public String content;
    public long cacheId;
}
