package com.meituan.android.mrn.base.service;

/**
 * mrn服务结果回调
 * @param <R> 泛型R
 */
public interface ResultCallback<R> {

    /**
     * Receives the service result; the value type depends on the calling service.
     */
    void onResult(R result);
}
