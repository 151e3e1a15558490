package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

/**
 * JS调用分发器
 */
public interface JsCallDispatcher {
    /**
     * 分发JS调用
     * @param engineId engineId
     * @param apiName  api名称
     * @param data js调用json string
     * @param successCallback 调用回调
     */
    void dispatch(String engineId, String apiName, String data, ValueCallback<String> successCallback);

    /**
     * 按id分发JS调用
     * @param coreObject core对象id
     * @param data js调用json string
     * @param successCallback 调用回调
     */
    void dispatchById(int coreObject, String data, ValueCallback<String> successCallback);
}
