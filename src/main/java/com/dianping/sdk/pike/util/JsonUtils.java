/*
 * Converts between org.json objects and flat string-to-string maps in both directions, treating a
 * null input as empty.
 */
package com.dianping.sdk.pike.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static Map<String, String> toStringMap(JSONObject jsonObj) {
        Map<String, String> map = new HashMap<>();
        // A null JSONObject gives an empty, mutable map, never null.
        if (jsonObj != null) {
            for (Iterator<String> iter = jsonObj.keys(); iter.hasNext(); ) {
                String key = iter.next();
                Object value = jsonObj.opt(key);
                // Values that are not strings are dropped, not converted. For example,
                // {"a":"x","n":1,"b":true} yields only a=x.
                if (value instanceof String) {
                    map.put(key, (String) value);
                }
            }
        }
        return map;
    }

    /**
     * A null map gives an empty JSONObject.
     */
    public static JSONObject toJsonObject(Map<String, String> map) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObj.put(entry.getKey(), entry.getValue());
            }
        }
        return jsonObj;
    }

}
