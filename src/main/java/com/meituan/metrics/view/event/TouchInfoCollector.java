package com.meituan.metrics.view.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a report tells of the touch that started a response: the last touch's page, place and
 * kind, and the business module of its page.
 */
public class TouchInfoCollector {

    private static final TouchInfoCollector INSTANCE = new TouchInfoCollector();

    public static TouchInfoCollector getInstance() {
        return INSTANCE;
    }

    /** The package of the last touched page, or "" before any touch. */
    public String getBizModule() {
        TouchRecord touch = TouchTracker.getInstance().getLastTouch();
        if (touch == null || touch.page == null) {
            return "";
        }
        int dot = touch.page.lastIndexOf('.');
        return dot > 0 ? touch.page.substring(0, dot) : "";
    }

    /** The last touch, or an empty object before any. */
    public JSONObject getTouchInfo() {
        JSONObject info = new JSONObject();
        TouchRecord touch = TouchTracker.getInstance().getLastTouch();
        if (touch == null) {
            return info;
        }
        try {
            info.put("page", touch.page);
            info.put("x", touch.x);
            info.put("y", touch.y);
            info.put("downTime", touch.downTime);
            info.put("moved", touch.moved);
        } catch (JSONException ignored) {
        }
        return info;
    }
}
