package com.meituan.android.cipstorage;

/**
 * Told the end of an asynchronous object call of CIPStorageCenter: a() after a write, with the
 * value written, b() after a removal.
 */
public interface s0<T> {

    void a(boolean success, String key, a0 config, String message, T value);

    void b(boolean success, String key, a0 config, String message);
}
