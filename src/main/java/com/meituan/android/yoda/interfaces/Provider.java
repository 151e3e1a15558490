package com.meituan.android.yoda.interfaces;

/**
 * Hands out a value when asked, e.g. the result a launch reports back.
 */
public interface Provider<T> {
    T get();
}
