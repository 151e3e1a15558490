package com.meituan.android.mrn.utils;

import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an array handed over by the script into a Java list: null, booleans, numbers (as doubles),
 * strings, maps (as hash maps) and nested arrays (as lists), in the array's order.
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
}
