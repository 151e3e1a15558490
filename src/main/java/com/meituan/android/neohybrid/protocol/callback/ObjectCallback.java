/*
 * Callback interface that hands a single untyped result to onResult.
 */
package com.meituan.android.neohybrid.protocol.callback;

/**
 * Desc: 通用回调
 */

public interface ObjectCallback {
    void onResult(Object o);
}
