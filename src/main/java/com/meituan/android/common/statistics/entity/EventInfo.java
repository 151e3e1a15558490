package com.meituan.android.common.statistics.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event: its kind, level, business id, page id, labels and index.
 */
public class EventInfo {

    public EventName nm;
    public EventLevel level = EventLevel.NORMAL;
    public String event_type;
    public String val_bid;
    public String val_cid;
    public Map<String, Object> val_lab = new HashMap<>();
    public String index;
}
