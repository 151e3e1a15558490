/*
 * Adds a message-only success and two failure forms, one carrying a code and payload.
 */
package com.meituan.android.recce.bridge;

/**
 * 桥接接口调用的成功和失败回调
 */
public interface Callback2 extends Callback {

    void onSuccess(String message);

    void onFail(int code, String payload, String message);

    void onFail(String message);
}
