package com.meituan.msc.jse.bridge;

import org.json.JSONArray;

/**
 * Makes bridge maps and arrays, and the argument arrays of calls into JS.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new MSCWritableMap();
    }

    /**
     * A map's entries as a bridge map, converted as {@link #getJSArgs} converts them.
     */
    public static WritableMap makeNativeMap(java.util.Map<String, Object> map) {
        return new MSCWritableMap(map == null ? new org.json.JSONObject() : (org.json.JSONObject) ConversionUtil.toJSON(map));
    }

    public static WritableArray createArray() {
        return new MSCWritableArray();
    }

    /**
     * The arguments as a JSON array: JSON values, strings, numbers and booleans go in as they are,
     * null as JSON null, maps and collections converted, other objects through Gson.
     */
    public static JSONArray getJSArgs(Object[] args) {
        JSONArray array = new JSONArray();
        if (args == null) {
            return array;
        }
        for (Object arg : args) {
            array.put(ConversionUtil.toJSON(arg));
        }
        return array;
    }

    /**
     * As {@link #getJSArgs}, for arguments that hold bridge maps or arrays: these are JSON-backed
     * here, so they go in as their JSON like any other argument.
     */
    public static JSONArray getJSArgsContainNativeMap(Object[] args) {
        return getJSArgs(args);
    }
}
