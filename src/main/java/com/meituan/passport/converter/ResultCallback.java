package com.meituan.passport.converter;

/**
 * Receives the result of a passport task.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
