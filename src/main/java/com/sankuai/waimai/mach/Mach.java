/*
 * Ties a template bundle to its RenderEngine and to a JsContext that getJsEngine creates on first
 * use. Each script call gets the engine through getJsEngine and hands its work to engine.post:
 * loadScript, both asyncCallJSMethod forms, bindDataToJS and sendJsEvent. Only the callback form
 * sends a result back, and it does so through MAIN_HANDLER. destroy releases the script engine
 * only if one was created.
 */
package com.sankuai.waimai.mach;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.alita.core.jsexecutor.JsContext;
import com.sankuai.waimai.mach.jsv8.JsEngineHost;
import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.render.RenderEngine;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个模板实例：模板包、把节点树变成视图的渲染引擎，以及模板脚本所在的脚本引擎
 * （脚本引擎延迟到第一次用到脚本时创建）。
 */
public class Mach {
    /**
     * Handler on the main looper, used to deliver script results to the UI thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Receives the events that the template's script sends to the host.
     */
    public interface JsEventCallback {
        void onJsEvent(String eventType, String data);
    }

    public final BundleResult machBundle;
    /**
     * Created in the constructor and given this Mach, so it exists for the whole life of the
     * instance.
     */
    public final RenderEngine renderEngine;
    public EventSender logReport;
    public JsContext jsEngine;
    public JsEngineHost v8JsEngine;
    public Activity activity;
    public ViewGroup container;
    /**
     * Copy-on-write, so walking the listener list is not disturbed by a concurrent
     * addRenderListener.
     */
    public final List<RenderListener> renderListeners = new CopyOnWriteArrayList<>();

    public Mach(BundleResult machBundle) {
        this.machBundle = machBundle;
        this.renderEngine = new RenderEngine(this);
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public BundleResult getMachBundle() {
        return machBundle;
    }

    public RenderEngine getRenderEngine() {
        return renderEngine;
    }

    public EventSender getLogReport() {
        return logReport;
    }

    public void setLogReport(EventSender logReport) {
        this.logReport = logReport;
    }

    /**
     * Synchronized, so threads that call at the same moment share one JsContext instead of each
     * creating one. It uses the context from ContextSingleton, not the activity.
     */
    public synchronized JsContext getJsEngine() {
        if (jsEngine == null) {
            Context context = ContextSingleton.getContext();
            jsEngine = new JsContext(context, 0);
        }
        return jsEngine;
    }

    /**
     * 运行模板脚本（在脚本线程上）
     */
    public void loadScript(final String script) {
        final JsContext engine = getJsEngine();
        // Evaluation is posted, so this method does not evaluate the script itself.
        engine.post(() -> engine.evaluate(script));
    }

    /**
     * 在脚本线程上调用模板脚本的全局方法；方法不存在时只记日志
     */
    public void asyncCallJSMethod(final String methodName, final List<Object> args) {
        final JsContext engine = getJsEngine();
        engine.post(() -> {
            try {
                // A null argument list is sent as zero arguments. Any exception is caught inside
                // the posted task and logged as a warning.
                engine.callFunction(null, methodName, args == null ? new Object[0] : args.toArray());
            } catch (Exception e) {
                android.util.Log.w("Mach", "js method " + methodName + " failed: " + e.getMessage());
            }
        });
    }

    /**
     * 在脚本线程上调用模板脚本的全局方法，结果（脚本对象即 Map）在主线程交给 callback；
     * 方法不存在或出错时结果为 null
     */
    public void asyncCallJSMethod(final String methodName, final List<Object> args,
                                  final JsEngineHost.ResultCallback callback) {
        final JsContext engine = getJsEngine();
        engine.post(() -> {
            // Starts as null so that a failed invoke still reaches the callback, with null as the
            // result.
            Object result = null;
            try {
                result = engine.invoke(null, methodName, args == null ? new Object[0] : args.toArray());
            } catch (Exception e) {
                android.util.Log.w("Mach", "js method " + methodName + " failed: " + e.getMessage());
            }
            // Copied into a final local because the lambda below cannot capture result, which is
            // reassigned.
            final Object value = result;
            if (callback != null) {
                // The result is handed over on the main thread. With no callback the call still
                // runs, but its result is dropped.
                MAIN_HANDLER.post(() -> callback.onResult(value));
            }
        });
    }

    /**
     * 把一组数据设为模板脚本的全局变量 name
     */
    public void bindDataToJS(final String name, final Map<String, Object> data) {
        final JsContext engine = getJsEngine();
        // The map is serialized on the caller's thread before posting, so later changes to data do
        // not reach the script. A null map binds an empty object.
        final String json = new JSONObject(data != null ? data : new HashMap<String, Object>()).toString();
        // quote makes the name a string literal, so name "user" with data {id=1} evaluates
        // this["user"] = {"id":1};.
        engine.post(() -> engine.evaluate("this[" + JSONObject.quote(name) + "] = " + json + ";"));
    }

    /**
     * 把一个事件交给模板脚本：调用脚本里与事件同名的全局方法，参数是事件数据的 JSON 文本
     */
    public void sendJsEvent(String eventType, Map<String, Object> attrs) {
        // The script function receives one string argument, not an object: attrs {x=1} calls it
        // with the text {"x":1}.
        String json = new JSONObject(attrs != null ? attrs : new HashMap<String, Object>()).toString();
        asyncCallJSMethod(eventType, Collections.<Object>singletonList(json));
    }

    /**
     * Listeners hear the render stages of this template; one added twice is kept once.
     */
    public void addRenderListener(RenderListener listener) {
        // contains uses equals, so a listener equal to one already kept is not added again, and
        // null is ignored.
        if (listener != null && !renderListeners.contains(listener)) {
            renderListeners.add(listener);
        }
    }

    /**
     * The view the template is rendered into; null before the host has given one.
     */
    public ViewGroup getContainer() {
        return container;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The V8 host of the template's script; null while the host has set none up.
     */
    public JsEngineHost getV8JSEngine() {
        return v8JsEngine;
    }

    public void destroy() {
        // Without any earlier script use there is no engine, so there is nothing to destroy.
        if (jsEngine != null) {
            jsEngine.destroy();
        }
    }
}
