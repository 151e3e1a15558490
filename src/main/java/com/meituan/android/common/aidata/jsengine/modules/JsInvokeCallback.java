package com.meituan.android.common.aidata.jsengine.modules;

/**
 * native 方法把结果交回 JS 的回调
 */
public interface JsInvokeCallback {
}
