package com.sankuai.waimai.alita.core.jsexecutor;

import android.support.annotation.NonNull;

import com.sankuai.waimai.alita.core.engine.JSResultCallback;
import com.sankuai.waimai.alita.core.jsexecutor.modules.AlitaBridgeModule;
import com.sankuai.waimai.alita.core.jsexecutor.modules.BaseJsModule;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsCallback2;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsMethod;
import com.sankuai.waimai.alita.core.jsexecutor.modules.NativeMethod;
import com.sankuai.waimai.alita.core.jsexecutor.task.BaseTask;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskResult;
import com.sankuai.waimai.alita.core.utils.LogUtils;
import com.sankuai.waimai.alita.platform.init.ModuleProvider;

import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One script engine (Rhino, interpreted) with its own global scope and its own thread. Scripts
 * reach native code through the global object AlitaNative; results of native calls come back
 * through the script's global function nativeModuleCallback(callbackId, result).
 */
public class JsContext implements JsExecutor {

    static {
        // The built-in bridge methods are registered once, the first time an engine is made.
        ModuleRegistry.getInstance().registerModules(new ModuleProvider() {
            @Override
            public List<BaseJsModule> getModules() {
                return Collections.<BaseJsModule>singletonList(new AlitaBridgeModule());
            }
        });
    }

    public final long id;
    public final android.content.Context context;
    public final ScheduledExecutorService executor;
    public final Scriptable scope;
    public volatile boolean destroyed;

    public JsContext(android.content.Context context, final long id) {
        this.context = context;
        this.id = id;
        this.executor = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "alita-js-" + id));
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, JsBridgeNames.GlobalNames.ALITA_NATIVE,
                    Context.javaToJS(new NativeBridge(), scope));
        } finally {
            Context.exit();
        }
    }

    /**
     * Runs a script in this engine's scope on the calling thread and returns its value as a
     * string ("" for undefined).
     */
    public String evaluate(final String script) {
        return ContextFactory.getGlobal().call(cx -> {
            cx.setOptimizationLevel(-1);
            return toText(cx.evaluateString(scope, script, "alita-" + id, 1, null));
        });
    }

    /**
     * Calls a global function (or a function on a global object when owner is not null) on the
     * calling thread and returns its result as a string ("" for undefined); a missing function
     * throws IllegalStateException.
     */
    public String callFunction(final String owner, final String name, final Object... args) {
        return toText(invoke(owner, name, args));
    }

    /**
     * Like callFunction, but returns the script's value as it is (a script object is a Map,
     * undefined is null).
     */
    public Object invoke(final String owner, final String name, final Object... args) {
        return ContextFactory.getGlobal().call(cx -> {
            cx.setOptimizationLevel(-1);
            Scriptable target = scope;
            if (owner != null) {
                Object ownerObj = ScriptableObject.getProperty(scope, owner);
                if (!(ownerObj instanceof Scriptable)) {
                    throw new IllegalStateException("js object not found: " + owner);
                }
                target = (Scriptable) ownerObj;
            }
            Object fn = ScriptableObject.getProperty(target, name);
            if (!(fn instanceof Function)) {
                throw new IllegalStateException("js function not found: " + name);
            }
            Object value = ((Function) fn).call(cx, scope, target, args);
            return value instanceof Undefined ? null : value;
        });
    }

    public static String toText(Object value) {
        if (value == null || value instanceof Undefined) {
            return "";
        }
        return Context.toString(value);
    }

    /**
     * Builds the task's script and runs it on the engine thread.
     */
    public void runTask(final BaseTask task, final JSResultCallback resultCallback) {
        callAsync(task.getParams() != null ? task.getParams().getBundleKey() : null,
                () -> evaluate(task.buildScript()), resultCallback);
    }

    public final void callAsync(final String taskKey, final Callable<String> work,
                                final JSResultCallback resultCallback) {
        post(() -> {
            try {
                String result = work.call();
                if (resultCallback != null) {
                    resultCallback.onSuccess(taskKey, new AlitaJSValue(result));
                }
            } catch (Exception e) {
                LogUtils.log("JsContext " + id + " | script failed: " + e.getMessage());
                if (resultCallback != null) {
                    resultCallback.onFailed(e);
                }
            }
        });
    }

    public static String keyOf(TaskResult task) {
        return task != null ? task.getOutput() : null;
    }

    @Override
    public void destroy() {
        destroyed = true;
        executor.shutdownNow();
    }

    @Override
    public void callModuleMethod(TaskResult resultRunnable, final String module, final String method,
                                 final JSONObject jsonObject, JSResultCallback resultCallback) {
        callAsync(keyOf(resultRunnable), () -> callFunction(module, method,
                jsonObject != null ? jsonObject.toString() : null), resultCallback);
    }

    @Override
    public void invokeWithCallback(TaskResult resultRunnable, final String callback, JSResultCallback resultCallback) {
        callAsync(keyOf(resultRunnable), () -> callFunction(null, callback), resultCallback);
    }

    @Override
    public void invokeWithArgs(TaskResult resultRunnable, final String call, final List<JSONObject> jsonArray,
                               JSResultCallback resultCallback) {
        callAsync(keyOf(resultRunnable), () -> {
            Object[] args = new Object[jsonArray == null ? 0 : jsonArray.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = jsonArray.get(i) != null ? jsonArray.get(i).toString() : null;
            }
            return callFunction(null, call, args);
        }, resultCallback);
    }

    @Override
    public void callNativeMethod(TaskResult resultRunnable, final String call, final String method,
                                 final JSONObject data, JSResultCallback resultCallback) {
        callAsync(keyOf(resultRunnable), () -> callFunction(null, call, method,
                data != null ? data.toString() : null), resultCallback);
    }

    @Override
    public void fireEvent(TaskResult resultRunnable, final String name, final String data,
                          JSResultCallback resultCallback) {
        callAsync(keyOf(resultRunnable), () -> callFunction(null, name, data), resultCallback);
    }

    @Override
    public void post(@NonNull Runnable runnable) {
        if (!destroyed) {
            executor.execute(runnable);
        }
    }

    @Override
    public void postNamed(String name, @NonNull Runnable runnable) {
        post(runnable);
    }

    @Override
    public void postDelayed(@NonNull Runnable runnable, long time) {
        if (!destroyed) {
            executor.schedule(runnable, time, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    /**
     * Calls the script's global function callback(callSite, data) on the engine thread; a script
     * without that function gets nothing.
     */
    @Override
    public void notifyJs(final String callback, final String callSite, final String data) {
        post(() -> {
            try {
                callFunction(null, callback, callSite, data);
            } catch (Exception e) {
                LogUtils.log("JsContext " + id + " | notifyJs " + callback + " failed: " + e.getMessage());
            }
        });
    }

    /**
     * The global object AlitaNative that scripts call.
     */
    public class NativeBridge {

        /**
         * Runs the native method registered as module.method; its result goes back to the script
         * through nativeModuleCallback(callbackId, result).
         */
        public void invokeNativeModule(String taskKey, String module, String method, String args,
                                       String callbackId) {
            JsCallback2 callback = new JsCallback2() {
                @Override
                public void onResult(String functionId, String result) {
                    notifyJs(JsBridgeNames.NativeMethodNames.NATIVE_MODULE_CALLBACK, functionId, result);
                }
            };
            Map<String, NativeMethod> methods = ModuleRegistry.getInstance().getMethods(module);
            NativeMethod nativeMethod = methods != null ? methods.get(method) : null;
            if (nativeMethod instanceof JsMethod) {
                try {
                    ((JsMethod) nativeMethod).execute(taskKey, args, callbackId, callback);
                } catch (Exception e) {
                    callback.onResult(callbackId, "{\"code\":-1,\"msg\":\"" + e.getClass().getSimpleName() + "\",\"data\":\"{}\"}");
                }
            } else {
                callback.onResult(callbackId, "{\"code\":-1,\"msg\":\"" + BaseJsModule.UNSUPPORTED_METHOD + "\",\"data\":\"{}\"}");
            }
        }
    }
}
