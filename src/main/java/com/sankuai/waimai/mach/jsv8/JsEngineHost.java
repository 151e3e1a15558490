/*
 * Declares the host side of a JavaScript engine: lifecycle calls, running scripts and functions,
 * setting global values, wiring the bridge from an environment map, dispatching and sending
 * events, and rendering a bundle into an activity.
 */
package com.sankuai.waimai.mach.jsv8;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.UiThread;

import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.model.data.DataBundle;

import java.util.List;
import java.util.Map;

/**
 * jsbridge接口
 */
public interface JsEngineHost {

    interface ResultCallback {
        @UiThread
        void onResult(Object result);
    }

    interface JsLoadCallback {
        void onSuccess(Map<String, Object> environment, Map<String, Object> api, DataBundle machDataBundle);

        void onError(Exception e);
    }

    void start();

    void stop();

    void onCreate();

    void onDestroy();

    void invokeScript(String name, List<Object> args, ResultCallback callback);

    void setGlobalValue(String name, Map<String, Object> bindData);

    void setUpBridge(Map<String, Object> environment, JsLoadCallback callback, Handler handler);

    void dispatchEvent(String name, List<Object> args);

    void sendEvent(String eventName, Map<String, Object> eventArgs);

    void render(BundleResult bundleResult, Activity activity, DataBundle dataBundle);

    void release();

    Object invokeFunction(String functionName, List<Object> args);

    boolean isReady();
}
