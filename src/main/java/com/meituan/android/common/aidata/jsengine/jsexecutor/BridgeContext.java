package com.meituan.android.common.aidata.jsengine.jsexecutor;

import android.content.Context;

import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.Value;
import com.meituan.android.common.aidata.jsengine.utils.JsResultCallback;
import com.meituan.android.common.aidata.jsengine.utils.JsTaskRunner;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the JS bridge context (the build has no JS engine): it keeps the framework id and
 * version it was made for; native calls coming from JS have no engine to answer to and are dropped,
 * and the JS calls made on it answer their callback's error path ("-201"). Subclasses that run JS
 * elsewhere (the debug tool's executor) override the calls; their tasks run one at a time.
 */
public class BridgeContext {

    public final Context context;
    public final String jsFrameworkId;
    public final String jsFrameworkVersion;
    public volatile boolean jsBridgeInitialized;
    public final JsTaskRunner taskRunner = new JsTaskRunner();
    public final Map<String, JavaScriptInterface> javaScriptInterfaces = new ConcurrentHashMap<>();

    public BridgeContext(Context context, String jsFrameworkId, String jsFrameworkVersion) {
        this.context = context;
        this.jsFrameworkId = jsFrameworkId;
        this.jsFrameworkVersion = jsFrameworkVersion;
    }

    public String getJsFrameworkId() {
        return jsFrameworkId;
    }

    /**
     * The name results are reported under: the executor's class name.
     */
    public String getExecutorName() {
        return getClass().getSimpleName();
    }

    /**
     * The JS side's id for this bridge: its framework id and version.
     */
    public String getBridgeInstanceId() {
        return jsFrameworkId + "_" + jsFrameworkVersion;
    }

    public void notifyError(String method, JsResultCallback callback, RaptorUploadResult result) {
        if (callback != null) {
            callback.onUploadResult(method, result);
        }
    }

    public void executeTask(JsTask task) {
        taskRunner.postSafely(task);
    }

    public void initEngine(Context context) {
        initJsBridge();
    }

    public void initJsBridge() {
    }

    public void executeScript(String uuid, String script) {
    }

    public void createInstance(String instanceid, String name, JSONObject option, JsResultCallback jsResultCallback) {
        notifyError(getExecutorName(), jsResultCallback, new RaptorUploadResult("no js engine", "-201"));
    }

    public void executeJsInstance(String instanceid, JSONArray dataParams, JSONObject extra, JsResultCallback jsResultCallback) {
        notifyError(getExecutorName(), jsResultCallback, new RaptorUploadResult("no js engine", "-201"));
    }

    public void destroyInstance(String instanceid, JsResultCallback jsResultCallback) {
    }

    public void registerModuleConfig(JSONObject moduleConfig) {
    }

    public void callbackJsMethod(String instanceid, String taskId, String name, String method, Object data, String callbackFuncName, JSONObject extra) {
    }

    public void registerJavaScriptInterface(String namespace, JavaScriptInterface javaScriptInterface) {
        if (namespace != null && javaScriptInterface != null) {
            javaScriptInterfaces.put(namespace, javaScriptInterface);
        }
    }

    public byte[] invokeNativeMethod(String method, Value[] args) {
        return null;
    }

    public void invokeNative(String moduleName, String functionName, String params, String successCallback, String errorCallback, long start) {
    }

    public void invokeNativeModule(String moduleName, String functionName, String params, String successCallback, String errorCallback, String callbackId, String keepCallback) {
    }
}
