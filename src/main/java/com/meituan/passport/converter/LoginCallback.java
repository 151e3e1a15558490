package com.meituan.passport.converter;

/**
 * Takes the answer of a passport request.
 */
public interface LoginCallback<T> {
    void onSuccess(T result);
}
