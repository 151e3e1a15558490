package com.meituan.msc.jse.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map handed over the bridge, read by key.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    Dynamic getDynamic(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();

    HashMap<String, Object> toHashMap();

    int size();

    /** The entries in the map's order; a nested map comes as a {@link ReadableMap}. */
    Iterator<Map.Entry<String, Object>> getEntryIterator();
}
