/*
 * Holds one shared Gson under two names and turns org.json trees into plain Java maps and lists,
 * with convertValue sending each nested value back into the matching convert overload.
 */
package com.meituan.mmp.lib.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers of the mini-program container.
 */
public class JsonUtils {
    public static final Gson GSON = new Gson();
    public static final Gson gson = GSON;

    /**
     * Turns a JSON object into plain maps and lists: nested objects become maps, arrays become
     * lists and JSON null becomes null.
     */
    public static HashMap<String, Object> convert(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        // A null object yields an empty map, never null.
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, convertValue(object.opt(key)));
        }
        return map;
    }

    /**
     * Keeps the array's order and size; a JSON null element stays in the list as a Java null.
     */
    private static List<Object> convert(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(convertValue(array.opt(i)));
        }
        return list;
    }

    private static Object convertValue(Object value) {
        if (value instanceof JSONObject) {
            return convert((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return convert((JSONArray) value);
        }
        // JSONObject.NULL is a sentinel object, not Java null, so it must be checked here;
        // strings, numbers and booleans fall through unchanged.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
