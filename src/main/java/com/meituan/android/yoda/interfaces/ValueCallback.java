package com.meituan.android.yoda.interfaces;

/**
 * Hears a new value, e.g. a checked state or the text typed in.
 */
public interface ValueCallback<T> {
    void onValue(T value);
}
