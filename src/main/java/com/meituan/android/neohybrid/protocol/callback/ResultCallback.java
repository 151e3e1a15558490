/*
 * Callback interface that receives one CallbackResult, with its code, message and data, via
 * onResult.
 */
package com.meituan.android.neohybrid.protocol.callback;

/**
 * Desc: 统一回调结构，用于异步回调数据
 */

public interface ResultCallback {
    void onResult(CallbackResult callbackResult);
}
