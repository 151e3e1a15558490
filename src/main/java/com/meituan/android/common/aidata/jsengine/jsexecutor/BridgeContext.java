package com.meituan.android.common.aidata.jsengine.jsexecutor;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.Value;
import com.meituan.android.common.aidata.jsengine.utils.JsResultCallback;
import com.meituan.android.common.aidata.jsengine.utils.JsTaskRunner;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.json.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS bridge context for the framework id and version it was made for: its instances run on the
 * script engine (Rhino, interpreted), each a bundle script loaded into a scope of its own, one task
 * at a time on its task runner. Native calls coming from JS have no framework to answer to and are
 * dropped. Subclasses that run JS elsewhere (the debug tool's executor) override the calls.
 */
public class BridgeContext {

    public static final String OPTION_SCRIPT = "script";
    public static final String ENTRY_FUNCTION = "main";

    public final Context context;
    public final String jsFrameworkId;
    public final String jsFrameworkVersion;
    public volatile boolean jsBridgeInitialized;
    public final JsTaskRunner taskRunner = new JsTaskRunner();
    public final Map<String, JavaScriptInterface> javaScriptInterfaces = new ConcurrentHashMap<>();
    // Each instance's scope, holding its bundle script.
    public final Map<String, Scriptable> instances = new ConcurrentHashMap<>();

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

    /**
     * Loads the bundle script of option "script" into a new scope kept as the instance; the callback
     * hears onJsData(executor, instanceid, empty payload) once it is loaded, "-202" when the script
     * fails.
     */
    public void createInstance(final String instanceid, final String name, JSONObject option, final JsResultCallback jsResultCallback) {
        final String method = getExecutorName();
        final String script = option != null ? option.optString(OPTION_SCRIPT) : null;
        if (TextUtils.isEmpty(instanceid) || TextUtils.isEmpty(script)) {
            notifyError(method, jsResultCallback, new RaptorUploadResult("param is null", "-100"));
            return;
        }
        runScript(instanceid, cx -> {
            Scriptable scope = cx.initStandardObjects();
            cx.evaluateString(scope, script, name, 1, null);
            instances.put(instanceid, scope);
            return null;
        }, jsResultCallback);
    }

    /**
     * Calls the instance's global function main with the values of dataParams; the callback hears
     * onJsData(executor, instanceid, its value as JSON text, empty for undefined), "-100" for an
     * unknown instance, "-202" when the script fails.
     */
    public void executeJsInstance(final String instanceid, final JSONArray dataParams, JSONObject extra, final JsResultCallback jsResultCallback) {
        final String method = getExecutorName();
        final Scriptable scope = instanceid == null ? null : instances.get(instanceid);
        if (scope == null) {
            notifyError(method, jsResultCallback, new RaptorUploadResult("instance not found", "-100"));
            return;
        }
        runScript(instanceid, cx -> {
            Object main = ScriptableObject.getProperty(scope, ENTRY_FUNCTION);
            if (!(main instanceof Function)) {
                throw new IllegalStateException("js function not found: " + ENTRY_FUNCTION);
            }
            Object args;
            try {
                args = new JsonParser(cx, scope).parseValue(dataParams != null ? dataParams.toString() : "[]");
            } catch (JsonParser.ParseException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
            Object value = ((Function) main).call(cx, scope, scope, cx.getElements((Scriptable) args));
            Object json = NativeJSON.stringify(cx, scope, value, null, null);
            return json instanceof String ? ((String) json).getBytes() : null;
        }, jsResultCallback);
    }

    /**
     * Runs the action on the script engine (interpreted) as a task of this bridge; the callback
     * hears onJsData(executor, instanceid, the bytes it answers), "-202" when the script fails.
     */
    public void runScript(final String instanceid, final ContextAction<byte[]> action, final JsResultCallback jsResultCallback) {
        final String method = getExecutorName();
        final String taskId = JsExecutorManager.getInstance().createTaskId();
        runTask(taskId, new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = ContextFactory.getGlobal().call(cx -> {
                        cx.setOptimizationLevel(-1);
                        return action.run(cx);
                    });
                    taskRunner.dispatchData(method, taskId, jsResultCallback, instanceid, data);
                } catch (Exception e) {
                    taskRunner.dispatchReport(method, taskId, jsResultCallback, new RaptorUploadResult(String.valueOf(e.getMessage()), "-202"));
                }
            }
        }, jsResultCallback);
    }

    /**
     * Registers the task under its id until its result is dispatched, and runs it on the task
     * runner.
     */
    public void runTask(String taskId, Runnable runnable, JsResultCallback jsResultCallback) {
        JsTask task = new JsTask.TaskBuilder().setName(taskId).setRunnable(runnable)
                .setCallback(jsResultCallback).setTag(getExecutorName()).build();
        JsExecutorManager.getInstance().addTask(taskId, task);
        executeTask(task);
    }

    public void destroyInstance(String instanceid, JsResultCallback jsResultCallback) {
        if (instanceid != null) {
            instances.remove(instanceid);
        }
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
