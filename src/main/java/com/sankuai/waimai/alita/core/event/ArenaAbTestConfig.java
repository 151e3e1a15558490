package com.sankuai.waimai.alita.core.event;

/**
 * 自动运行规则所匹配的埋点事件
 */
public class ArenaAbTestConfig {
    public String bid;
    public String eventType;
    public String cid;
    public String refCid;
    public String msid;
    public String category;
    public int reportSource;
    public long duration;
    public long lifeTime;
    public long timestamp;

    public String getBid() {
        return bid;
    }

    public String getEventType() {
        return eventType;
    }

    public String getCid() {
        return cid;
    }

    public String getRefCid() {
        return refCid;
    }

    public String getMsid() {
        return msid;
    }

    public String getCategory() {
        return category;
    }

    public int getReportSource() {
        return reportSource;
    }

    public long getDuration() {
        return duration;
    }

    public long getLifeTime() {
        return lifeTime;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
