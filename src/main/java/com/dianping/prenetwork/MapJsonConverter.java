/*
 * Turns a map into a JSONObject recursively: toJson sends each value through wrap, which turns
 * nested maps back into toJson calls, collections into JSONArrays and null into JSONObject.NULL,
 * and passes other values on unchanged.
 */
package com.dianping.prenetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Turns a request map (maps, lists and plain values inside) into JSON.
 */
public class MapJsonConverter {

    /** A null map gives an empty object. */
    public static JSONObject toJson(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        // An entry that JSONObject.put rejects, such as a null key or a NaN or infinite number, is
        // dropped while the other entries still convert.
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            try {
                json.put(entry.getKey(), wrap(entry.getValue()));
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private static Object wrap(Object value) {
        if (value instanceof Map) {
            return toJson((Map<String, ?>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        // JSONObject.NULL keeps the key in the object, where a plain null would leave it out.
        return value == null ? JSONObject.NULL : value;
    }
}
