/*
 * Callback for a request: onError gets a code, message and cause; onResult gets the
 * PreloadRequest.
 */
package com.sankuai.meituan.interfaces;

/**
 * 请求结果回调。
 */
public interface LogListener {
    void onError(int code, String message, Throwable throwable);

    void onResult(PreloadRequest request);
}
