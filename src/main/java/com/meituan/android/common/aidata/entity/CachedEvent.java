/*
 * Plain holder for one event's name, sequence number, ids, category and time, with a toString that
 * lists every field.
 */
package com.meituan.android.common.aidata.entity;

/**
 * 实时下发给订阅者的一条事件
 */
public class CachedEvent {

    public String eventName;

    /** 事件写入的顺序号，从 1 起 */
    public long seq;

    public String bid;

    public String cid;

    public String category;

    public long tm;

    @Override
    public String toString() {
        return "CachedEvent{eventName=" + eventName + ", seq=" + seq + ", bid=" + bid + ", cid=" + cid + ", category=" + category + ", tm=" + tm + "}";
    }
}
