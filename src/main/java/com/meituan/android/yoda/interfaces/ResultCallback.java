package com.meituan.android.yoda.interfaces;

/**
 * Gives the result that a view-started check reports back.
 */
public interface ResultCallback<T> extends Provider<T> {
}
