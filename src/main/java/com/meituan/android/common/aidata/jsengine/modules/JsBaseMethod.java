package com.meituan.android.common.aidata.jsengine.modules;

/**
 * JS 可调用的一个 native 方法：按方法名被调到，参数是 JSON 数组文本
 */
public abstract class JsBaseMethod {

    public abstract void invoke(String data, String args, String jsCallback, JsInvokeCallback jsInvokeCallback);

    public abstract String getMethodName();
}
