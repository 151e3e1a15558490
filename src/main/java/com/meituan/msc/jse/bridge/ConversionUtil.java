/*
 * Converts values both ways between plain Java and the org.json types that the bridge's maps and
 * arrays hold. toJava and the two convertJSONTo methods call each other to turn nested JSON into
 * HashMaps and ArrayLists. toJSON goes the other way and unwraps bridge maps and arrays on the
 * way. typeOf gives the ReadableType that a held value reports. The two Gson instances write
 * objects as JSON text, and GSON is also toJSON's fallback for other objects.
 */
package com.meituan.msc.jse.bridge;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Conversions between Java objects, JSON text and the JSON types that the bridge's maps and
 * arrays hold.
 */
public class ConversionUtil {
    /**
     * Gson's default leaves out fields whose value is null.
     */
    private static final Gson GSON = new Gson();
    private static final Gson GSON_WITH_NULL = new GsonBuilder().serializeNulls().create();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJsonString(Object data) {
        return GSON.toJson(data);
    }

    /** Like {@link #toJsonString}, but fields that are null are written as {@code null}. */
    public static String toJsonStringWithNullValue(Object data) {
        return GSON_WITH_NULL.toJson(data);
    }

    /**
     * A null object gives an empty map. Nested values go through toJava, so {"a":[1,{"b":null}]}
     * becomes {a=[1,{b=null}]}, with the inner map keeping b as a null entry.
     */
    public static HashMap<String, Object> convertJSONToMap(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(object.opt(key)));
        }
        return map;
    }

    /**
     * Keeps the array's order and length. A JSON null element becomes a null entry in the list,
     * not a skipped one.
     */
    static ArrayList<Object> convertJSONToList(JSONArray array) {
        ArrayList<Object> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(toJava(array.opt(i)));
        }
        return list;
    }

    /** A JSON value as a plain Java value: maps, lists, numbers, strings, booleans or null. */
    static Object toJava(Object value) {
        // JSONObject.NULL and Java null both come out as Java null, so callers check for one null
        // only.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return convertJSONToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return convertJSONToList((JSONArray) value);
        }
        return value;
    }

    /**
     * A Java value as a value that a JSONObject or JSONArray holds: bridge maps and arrays give
     * their JSON, maps and collections are converted, other objects go through Gson.
     */
    static Object toJSON(Object value) {
        // Java null becomes JSONObject.NULL because JSONObject.put with a null value removes the
        // key instead of storing it.
        if (value == null || value == JSONObject.NULL) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        // JSON has no character type, so 'x' goes in as the string "x".
        if (value instanceof Character) {
            return String.valueOf(value);
        }
        if (value instanceof MSCReadableMap) {
            return ((MSCReadableMap) value).getRealData();
        }
        if (value instanceof MSCReadableArray) {
            return ((MSCReadableArray) value).getRealData();
        }
        if (value instanceof ReadableMap) {
            return toJSON(((ReadableMap) value).toHashMap());
        }
        if (value instanceof ReadableArray) {
            return toJSON(((ReadableArray) value).toArrayList());
        }
        // Keys go through String.valueOf, so the key 1 becomes "1" and a null key becomes "null".
        // Two keys with the same text keep whichever entry comes later in iteration.
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
                } catch (Exception e) {
                    // JSONObject refuses only NaN and infinite numbers: such an entry is left out.
                }
            }
            return object;
        }
        if (value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object item : (Iterable<?>) value) {
                array.put(toJSON(item));
            }
            return array;
        }
        // Only object arrays are wrapped here. An int[] is not an Object[], so it falls to Gson,
        // which writes [1,2] and gives back a JSONArray.
        if (value instanceof Object[]) {
            return toJSON(Arrays.asList((Object[]) value));
        }
        try {
            // Gson output that starts with "[" is parsed as an array and anything else as an
            // object. An enum written as "\"A\"" fails that parse, so the catch returns
            // String.valueOf instead.
            String json = GSON.toJson(value);
            return json.startsWith("[") ? new JSONArray(json) : new JSONObject(json);
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    /**
     * The order of the checks matters. Anything not matched earlier, including JSONObject, Map and
     * other objects, is reported as Map.
     */
    static ReadableType typeOf(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return ReadableType.Null;
        }
        if (value instanceof Boolean) {
            return ReadableType.Boolean;
        }
        if (value instanceof Number) {
            return ReadableType.Number;
        }
        if (value instanceof String || value instanceof Character) {
            return ReadableType.String;
        }
        if (value instanceof JSONArray || value instanceof ReadableArray || value instanceof List
                || value instanceof Object[]) {
            return ReadableType.Array;
        }
        return ReadableType.Map;
    }
}
