/*
 * Declares how native code drives a JavaScript runtime: calling module methods, invoking callbacks
 * or functions with arguments, calling native methods, firing events and notifying JavaScript. It
 * also covers scheduling Runnables, exposing its Executor, and teardown through destroy. The
 * request methods take a TaskResult and report through a JSResultCallback.
 */
package com.sankuai.waimai.alita.core.jsexecutor;

import android.support.annotation.NonNull;

import com.sankuai.waimai.alita.core.engine.JSResultCallback;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskResult;

import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * native和js交互方式抽象
 */
public interface JsExecutor {

    void destroy();

    /**
     * JSResultCallback here is the engine package type, not this package's JsResultCallback, whose
     * name differs only in casing.
     */
    void callModuleMethod(TaskResult resultRunnable, String module, String method,
                          JSONObject jsonObject, JSResultCallback resultCallback);

    void invokeWithCallback(TaskResult resultRunnable, String callback, JSResultCallback resultCallback);

    void invokeWithArgs(TaskResult resultRunnable, String call, List<JSONObject> jsonArray,
                        JSResultCallback resultCallback);

    void callNativeMethod(TaskResult resultRunnable, String call, String method,
                                 JSONObject data, JSResultCallback resultCallback);

    void fireEvent(TaskResult resultRunnable, String name, String data, JSResultCallback resultCallback);

    void post(@NonNull Runnable runnable);

    void postNamed(String name, @NonNull Runnable runnable);

    void postDelayed(@NonNull Runnable runnable, long time);

    Executor getExecutor();

    void notifyJs(String callback, String callSite, String data);

    }
