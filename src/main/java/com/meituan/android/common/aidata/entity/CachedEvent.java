package com.meituan.android.common.aidata.entity;

/**
 * 实时下发给订阅者的一条事件
 */
public class CachedEvent {

    public String nm;

    public String bid;

    public String cid;

    public String category;

    public long tm;

    @Override
    public String toString() {
        return "CachedEvent{nm=" + nm + ", bid=" + bid + ", cid=" + cid + ", category=" + category + ", tm=" + tm + "}";
    }
}
