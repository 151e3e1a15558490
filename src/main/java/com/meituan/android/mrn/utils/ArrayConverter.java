package com.meituan.android.mrn.utils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an array handed over by the script into a Java list: null, booleans, numbers (as doubles),
 * strings, maps (as hash maps) and nested arrays (as lists), in the array's order; a script map
 * goes to JSON and from there into a Java type.
 */
public class ArrayConverter {

    public static List<Object> toList(ReadableArray array) {
        List<Object> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Boolean:
                    list.add(array.getBoolean(i));
                    break;
                case Number:
                    list.add(array.getDouble(i));
                    break;
                case String:
                    list.add(array.getString(i));
                    break;
                case Map:
                    list.add(array.getMap(i).toHashMap());
                    break;
                case Array:
                    list.add(toList(array.getArray(i)));
                    break;
                default:
                    list.add(null);
                    break;
            }
        }
        return list;
    }

    /** The map as JSON text ("{}" for none). */
    public static String toJsonString(ReadableMap map) {
        return map == null ? "{}" : JsonUtils.getGson().toJson(map.toHashMap());
    }

    /** The JSON text read into the type; null when it is empty or doesn't fit the type. */
    public static <T> T fromJson(String json, Class<T> type) {
        return JsonUtils.fromJson(json, type);
    }
}
