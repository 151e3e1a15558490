package com.dianping.titans.utils;

import org.json.JSONObject;

/**
 * Builds the scripts the container runs in a page.
 */
public class JavaScriptComposer {

    /** A script that dispatches the event name on window, with the JSON text data as its detail. */
    public static String makeCustomeEvent(String name, String data) {
        return "javascript:window.dispatchEvent(new CustomEvent(" + JSONObject.quote(name)
                + ",{detail:" + (data == null ? "null" : data) + "}));";
    }
}
