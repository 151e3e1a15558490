/*
 * Gives index-based read access to an array passed across the bridge, with typed getters, a type
 * query and a copy into a Java list.
 */
package com.meituan.msc.jse.bridge;

import java.util.ArrayList;

/**
 * An array handed over the bridge, read by index.
 */
public interface ReadableArray {
    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    Dynamic getDynamic(int index);

    ReadableType getType(int index);

    ArrayList<Object> toArrayList();
}
