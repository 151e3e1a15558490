package com.meituan.android.cipstorage;

/**
 * Turns a stored object into its string form and back, for the storage center's object values.
 */
public interface ObjectStringSerializer<T> {

    T deserializeFromString(String str);

    String serializeAsString(T t);
}
