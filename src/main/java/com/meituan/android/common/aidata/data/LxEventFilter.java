/*
 * Accepts an event only once init has run, and then only if its evs object holds a non-empty nm;
 * until init every event is rejected.
 */
package com.meituan.android.common.aidata.data;

import org.json.JSONObject;

/**
 * 灵犀事件的入口过滤：只收带事件体（evs）且有事件名的事件（规则是猜的）
 */
public class LxEventFilter {

    /**
     * volatile, so an init call on one thread is seen by filter calls on another.
     */
    private static volatile boolean inited;

    public static void init() {
        inited = true;
    }

    public static boolean filter(JSONObject lxData) {
        if (!inited || lxData == null) {
            return false;
        }
        JSONObject evs = lxData.optJSONObject("evs");
        return evs != null && evs.optString("nm", "").length() > 0;
    }
}
