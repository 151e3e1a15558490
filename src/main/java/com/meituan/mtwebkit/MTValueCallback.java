package com.meituan.mtwebkit;

/**
 * Receives a value once it is ready.
 */
public interface MTValueCallback<T> {
    void onReceiveValue(T value);
}
