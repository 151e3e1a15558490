package com.meituan.android.cipstorage;

/**
 * Turns an object into the string CIPStorageCenter stores, and back.
 */
public interface StringConverter<T> {

    T deserializeFromString(String data);

    String serializeAsString(T object);
}
