/*
 * Routes JS-engine bridge operations to the debugging channel. Each operation builds a JsTask
 * under a fresh id from JsExecutorManager, registers it there and runs it through executeTask. The
 * task's runnable packs its arguments into a JSONArray and passes them to
 * AIDataDebugger.callJSMethod with a bridge method key. executeJsInstance also arms a five-second
 * timer on the main-thread handler and records it in timeoutTasks. When the JS side answers with
 * that task id, callbackJsMethod cancels the timer and forwards the answer as a further task,
 * while initJsBridge runs until its flag is set and queues the module configuration as its own
 * follow-up task.
 */
package com.meituan.android.common.aidata.devtool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.Value;
import com.meituan.android.common.aidata.jsengine.jsexecutor.BridgeContext;
import com.meituan.android.common.aidata.jsengine.jsexecutor.JsExecutorManager;
import com.meituan.android.common.aidata.jsengine.jsexecutor.JsTask;
import com.meituan.android.common.aidata.jsengine.modules.JsModuleManager;
import com.meituan.android.common.aidata.jsengine.utils.JsResultCallback;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DevToolJsExecutor extends BridgeContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "b";
    /**
     * Used both as the JsTask timeout and as the delay of the handler timer in executeJsInstance,
     * in milliseconds.
     */
    public static final long TIMEOUT_MS = 5000;
    public Handler handler;
    /**
     * Pending timeout runnables keyed by the task id sent to JS; a concurrent map because entries
     * are removed by the main-thread timer as well as by callbackJsMethod, which may be reached
     * from another thread.
     */
    private final Map<String, Runnable> timeoutTasks = new ConcurrentHashMap<>();

    public DevToolJsExecutor(Context context, String branch, String version) {
        super(context, branch, version);
        // Each method first asks PatchProxy whether a redirect is installed for its id; if one is,
        // the call is dispatched there and the rest of the body is skipped, here including the
        // handler creation.
        if (PatchProxy.isSupport(new Object[]{context, branch, version}, this, changeQuickRedirect, 15414396)) {
            PatchProxy.accessDispatch(new Object[]{context, branch, version}, this, changeQuickRedirect, 15414396);
            return;
        }
        // Timers are posted to the main looper, so timeout reports reach the callback on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * 执行JS命令
     */
    @Override
    public synchronized void executeJsInstance(final String instanceid, final JSONArray dataParams, final JSONObject extra, final JsResultCallback jsResultCallback) {
        if (PatchProxy.isSupport(new Object[]{instanceid, dataParams, extra, jsResultCallback}, this, changeQuickRedirect, 11013164)) {
            PatchProxy.accessDispatch(new Object[]{instanceid, dataParams, extra, jsResultCallback}, this, changeQuickRedirect, 11013164);
            return;
        }
        // The executor name serves as the method label for every result and error this call
        // reports to the callback.
        String method = getExecutorName();
        try {
            // An empty id is rejected with code -100 before any task id or timer is created.
            if (TextUtils.isEmpty(instanceid)) {
                notifyError(method, jsResultCallback, new RaptorUploadResult("param is null", "-100"));
                return;
            }
            // This id travels to JS as the second argument and is the key JS must echo back to
            // callbackJsMethod so it can cancel the timer and find the task.
            String tempTaskId = JsExecutorManager.getInstance().createTaskId();
            final JsTask task = new JsTask.TaskBuilder().setName(tempTaskId).setRunnable(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("executeJSInstance: instanceId:").append(instanceid).append(" taskid:").append(tempTaskId)
                            .append(" threadId:").append(Thread.currentThread().getName());
                    // Argument order for START_INSTANCE, e.g. instance "a" with three parameters
                    // and an extra: ["a", taskId, 3, [p1, p2, p3], extra]; with a null extra the
                    // array has four entries.
                    JSONArray args = new JSONArray();
                    args.put(instanceid);
                    args.put(tempTaskId);
                    args.put(dataParams.length());
                    args.put(dataParams);
                    if (extra != null)
                        args.put(extra);

                    AIDataDebugger.getInstance().callJSMethod(DevToolConstants.BridgeKeys.JsBridgeMethods.START_INSTANCE, args);
                }
            }).setCallback(jsResultCallback).setTimeout(TIMEOUT_MS).setTag(method).build();
            // Stored by task id so callbackJsMethod can cancel it.
            Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // Removing its own entry first keeps the map from holding runnables that have
                    // already fired.
                    timeoutTasks.remove(tempTaskId);
                    // The timeout reports only while the task is still registered; if it was
                    // removed elsewhere first, nothing reaches the callback.
                    if (JsExecutorManager.getInstance().hasTask(tempTaskId)) {
                        JsTask task = JsExecutorManager.getInstance().removeTask(tempTaskId);
                        if (task != null) {
                            // The timeout is reported with code -203 under the executor name.
                            jsResultCallback.onUploadResult(method, new RaptorUploadResult("js execute timeout.", "-203"));
                        }
                    }
                }
            };
            // The timer is stored and posted before the task is registered and run, so a callback
            // arriving as soon as the task runs finds an entry to cancel.
            timeoutTasks.put(tempTaskId, timeoutTask);
            handler.postDelayed(timeoutTask, TIMEOUT_MS);

            // Registration before executeTask lets the hasTask check in callbackJsMethod and the
            // timer's removal find this task.
            JsExecutorManager.getInstance().addTask(tempTaskId, task);
            executeTask(task);
        } finally {
        }
    }

    @Override
    public void initEngine(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11032573)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11032573);
            return;
        }
        // Engine setup here consists only of opening the bridge.
        initJsBridge();
    }

    @Override
    public synchronized void executeScript(final String uuid, final String script) {
    }


    /**
     * 初始化Jsbridge 通道
     */
    @Override
    public void initJsBridge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2058958)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2058958);
            return;
        }
        // Once the flag is set, later calls return at once, so bridge setup and the module
        // registration it triggers happen once per executor.
        if (jsBridgeInitialized) {
            return;
        }
        final String instanceId = getBridgeInstanceId();

        // With no bridge instance id the flag stays false, so a later call tries again.
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }

        String tempTaskId = JsExecutorManager.getInstance().createTaskId();
        final JsTask task = new JsTask.TaskBuilder().setName((tempTaskId)).setRunnable(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("initJsBridge threadId:").append(Thread.currentThread().getName());
                JSONArray args = new JSONArray();
                args.put(instanceId);
                // INIT_JS_BRIDGE receives a one-element array holding only the bridge instance id.
                AIDataDebugger.getInstance().callJSMethod(DevToolConstants.BridgeKeys.JsBridgeMethods.INIT_JS_BRIDGE, args);
                // Called from inside the task, so the module configuration goes out as a separate
                // task queued after the bridge-init call rather than with it.
                registerModuleConfig(JsModuleManager.getInstance().getModuleConfig());
            }
        }).setTimeout(TIMEOUT_MS).setTag(getExecutorName()).build();
        JsExecutorManager.getInstance().addTask(tempTaskId, task);
        executeTask(task);
        // The flag is set once the task has been handed to executeTask, not when the JS side
        // confirms.
        jsBridgeInitialized = true;
    }

    /**
     * 创建实例
     */
    @Override
    public synchronized void createInstance( final String instanceid, final String name, final JSONObject option, final JsResultCallback jsResultCallback) {
        if (PatchProxy.isSupport(new Object[]{instanceid, name, option, jsResultCallback}, this, changeQuickRedirect, 16669132)) {
            PatchProxy.accessDispatch(new Object[]{instanceid, name, option, jsResultCallback}, this, changeQuickRedirect, 16669132);
            return;
        }
        final String method = getExecutorName();
        // Both the id and the name are required; either one empty yields code -100.
        if (TextUtils.isEmpty(instanceid) || TextUtils.isEmpty(name)) {
            notifyError(method, jsResultCallback, new RaptorUploadResult("param is null", "-100"));
            return;
        }

        String tempTaskId = JsExecutorManager.getInstance().createTaskId();
        final JsTask task = new JsTask.TaskBuilder().setName((tempTaskId)).setRunnable(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("createInstance: instanceId:").append(instanceid).append(" threadId:")
                        .append(Thread.currentThread().getName());
                JSONArray args = new JSONArray();
                args.put(instanceid);
                args.put(name);
                // option is put even when null, keeping the array at three positions: [id, name,
                // option].
                args.put(option);
                AIDataDebugger.getInstance().callJSMethod(DevToolConstants.BridgeKeys.JsBridgeMethods.CREATE_INSTANCE, args);
                // Success is reported with the instance id and null data right after the bridge
                // call, without waiting for a reply from JS; a null callback is skipped.
                if (jsResultCallback != null) {
                    jsResultCallback.onJsData(method, instanceid, null);
                }
            }
        }).setTimeout(TIMEOUT_MS).setCallback(jsResultCallback).setTag(getExecutorName()).build();
        JsExecutorManager.getInstance().addTask(tempTaskId, task);
        executeTask(task);
    }
    /**
     * 注册模块配置
     * @param moduleConfig 模块配置
     */
    @Override
    public synchronized void registerModuleConfig(final JSONObject moduleConfig) {
        if (PatchProxy.isSupport(new Object[]{moduleConfig}, this, changeQuickRedirect, 1744304)) {
            PatchProxy.accessDispatch(new Object[]{moduleConfig}, this, changeQuickRedirect, 1744304);
            return;
        }
        // A null configuration is ignored silently, with no callback to report it.
        if (moduleConfig == null) {
            return;
        }
        String tempTaskId = JsExecutorManager.getInstance().createTaskId();
        final JsTask task = new JsTask.TaskBuilder().setName(tempTaskId).setRunnable(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("registerModuleConfig: moduleConfig:").append(moduleConfig.toString())
                        .append(", threadId:").append(Thread.currentThread().getName());
                JSONArray args = new JSONArray();
                // REGISTER_MODULES receives a one-element array wrapping the whole configuration
                // object.
                args.put(moduleConfig);
                AIDataDebugger.getInstance().callJSMethod(DevToolConstants.BridgeKeys.JsBridgeMethods.REGISTER_MODULES, args);
            }
        }).setTimeout(TIMEOUT_MS).setTag(getExecutorName()).build();
        JsExecutorManager.getInstance().addTask(tempTaskId, task);

        executeTask(task);

    }

    /**
     * 回调js方法
     */
    @Override
    public synchronized void callbackJsMethod( final String instanceid, final String taskId, final String name, final String method, final Object data, final String callbackFuncName, final JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{instanceid, taskId, name, method, data, callbackFuncName, extra}, this, changeQuickRedirect, 2630464)) {
            PatchProxy.accessDispatch(new Object[]{instanceid, taskId, name, method, data, callbackFuncName, extra}, this, changeQuickRedirect, 2630464);
            return;
        }
        // A callback cancels the pending timeout of its own task, even one whose arguments are
        // then rejected below; timers of other tasks are left running.
        Runnable pendingTimeout = taskId == null ? null : timeoutTasks.remove(taskId);
        if (pendingTimeout != null) {
            handler.removeCallbacks(pendingTimeout);
        }
        // Once the timer is cleared, an empty instance id, task id or name drops the answer
        // without any result being reported.
        if (TextUtils.isEmpty(instanceid)) {
            return;
        }
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The original task must still be registered; after the timeout has removed it, a late
        // answer from JS is dropped here.
        boolean isTaskExist = JsExecutorManager.getInstance().hasTask((taskId));
        if (!isTaskExist) {
            new StringBuilder().append("taskId = ").append(taskId).append(", task has been removed.");
            return;
        }

        String tempTaskId = JsExecutorManager.getInstance().createTaskId();
        // This forwarding task gets a fresh id and carries neither a timeout nor a callback of its
        // own.
        final JsTask task = new JsTask.TaskBuilder().setName((tempTaskId)).setRunnable(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("destroyInstance: instanceId:").append(instanceid).append(" threadId:")
                        .append(Thread.currentThread().getName());
                // Positions sent to CALL_JS: instanceid, taskId, name, method, callbackFuncName,
                // the wrapped data object, extra.
                JSONArray args = new JSONArray();
                args.put(instanceid);
                args.put(taskId);
                args.put(name);
                args.put(method);
                args.put(callbackFuncName);
                // data is wrapped as {"data": data} so any value kind travels as one object; if
                // put throws JSONException, e.g. on a non-finite double, the empty object is still
                // sent.
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put("data", data);
                } catch (JSONException e) {
                    new StringBuilder().append(TAG).append(" callbackJSMethod data is illegal format");
                }
                args.put(dataJson);
                args.put(extra);
                AIDataDebugger.getInstance().callJSMethod(DevToolConstants.BridgeKeys.JsBridgeMethods.CALL_JS, args);
            }
        }).setTag(getExecutorName()).build();
        JsExecutorManager.getInstance().addTask(tempTaskId, task);
        executeTask(task);

    }

    /**
     * 销毁实例
     */
    @Override
    public synchronized void destroyInstance(final String instanceid, final JsResultCallback jsResultCallback) {
        if (PatchProxy.isSupport(new Object[]{instanceid, jsResultCallback}, this, changeQuickRedirect, 2575750)) {
            PatchProxy.accessDispatch(new Object[]{instanceid, jsResultCallback}, this, changeQuickRedirect, 2575750);
            return;
        }
        final String method = getExecutorName();
        // An empty id is rejected with code -100 and the message "instanceid is null".
        if (TextUtils.isEmpty(instanceid)) {
            notifyError(method, jsResultCallback, new RaptorUploadResult("instanceid is null", "-100"));
            return;
        }

        String tempTaskId = JsExecutorManager.getInstance().createTaskId();
        final JsTask task = new JsTask.TaskBuilder().setName(tempTaskId).setRunnable(new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("destroyInstance: instanceId:").append(instanceid).append(" threadId:")
                        .append(Thread.currentThread().getName());
                JSONArray args = new JSONArray();
                // DESTROY_INSTANCE receives only the instance id; the callback is attached to the
                // task but, unlike in createInstance, not called directly here.
                args.put(instanceid);
                AIDataDebugger.getInstance().callJSMethod(DevToolConstants.BridgeKeys.JsBridgeMethods.DESTROY_INSTANCE, args);
            }
        }).setCallback(jsResultCallback).setTimeout(TIMEOUT_MS).setTag(method).build();
        JsExecutorManager.getInstance().addTask(tempTaskId, task);
        executeTask(task);
    }

    @Override
    public void registerJavaScriptInterface(String namespace, JavaScriptInterface javaScriptInterface) {
        if (PatchProxy.isSupport(new Object[]{namespace, javaScriptInterface}, this, changeQuickRedirect, 16100150)) {
            PatchProxy.accessDispatch(new Object[]{namespace, javaScriptInterface}, this, changeQuickRedirect, 16100150);
            return;
        }
        // Pure delegation to BridgeContext, kept behind the same redirect check as the other
        // methods.
        super.registerJavaScriptInterface(namespace, javaScriptInterface);
    }

    @Override
    public byte[] invokeNativeMethod(String method, Value[] args) {
        if (PatchProxy.isSupport(new Object[]{method, args}, this, changeQuickRedirect, 8467430)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{method, args}, this, changeQuickRedirect, 8467430);
        }
        // Returns the BridgeContext result unchanged unless a redirect supplies one.
        return super.invokeNativeMethod(method, args);
    }
}
