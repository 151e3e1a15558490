package com.meituan.android.common.aidata.jsengine.jsexecutor;

import android.content.Context;

/**
 * Stand-in for the JS bridge context (the build has no JS engine): it keeps the framework id and
 * version it was made for; native calls coming from JS have no engine to answer to and are dropped.
 */
public class BridgeContext {

    public final Context context;
    public final String jsFrameworkId;
    public final String jsFrameworkVersion;

    public BridgeContext(Context context, String jsFrameworkId, String jsFrameworkVersion) {
        this.context = context;
        this.jsFrameworkId = jsFrameworkId;
        this.jsFrameworkVersion = jsFrameworkVersion;
    }

    public String getJsFrameworkId() {
        return jsFrameworkId;
    }

    public void invokeNative(String moduleName, String functionName, String params, String successCallback, String errorCallback, long start) {
    }

    public void invokeNativeModule(String moduleName, String functionName, String params, String successCallback, String errorCallback, String callbackId, String keepCallback) {
    }
}
