// Stands in for React Native's ReadableMap: the served 0.20.1 lacks toHashMap and the fork's
// getEntryIterator, which the app's modules call; the other members are 0.20.1's.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();

    default HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        ReadableMapKeySetIterator iterator = keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (getType(key)) {
                case Null:
                    result.put(key, null);
                    break;
                case Boolean:
                    result.put(key, getBoolean(key));
                    break;
                case Number:
                    result.put(key, getDouble(key));
                    break;
                case String:
                    result.put(key, getString(key));
                    break;
                case Map:
                    result.put(key, getMap(key).toHashMap());
                    break;
                case Array:
                    ReadableArray array = getArray(key);
                    ArrayList<Object> list = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        // An array nested inside the array, such as [[1, 2]], falls to the default
                        // case and is stored as null. React Native's toHashMap instead keeps it as
                        // a nested list.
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
                            default:
                                list.add(null);
                                break;
                        }
                    }
                    result.put(key, list);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /** The entries, values as toHashMap gives them. */
    default java.util.Iterator<java.util.Map.Entry<String, Object>> getEntryIterator() {
        return toHashMap().entrySet().iterator();
    }
}
