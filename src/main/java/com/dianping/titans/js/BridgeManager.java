package com.dianping.titans.js;

import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansadapter.AbstractJSBPerformer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls a JS bridge method: the handler registered under the method's name in
 * {@link JsHandlerFactory} runs on the given host and its answer goes to the {@link JsCallback},
 * or, without one (a page's call), to the page's callback on the host.
 * The app's bridge performer (user info, fingerprint, ...) is kept here once KNB is set up.
 */
public class BridgeManager {

    private static final String TAG = "BridgeManager";

    private static volatile AbstractJSBPerformer jsbPerformer;

    private JsHost jsHost;
    private JsCallback jsCallback;
    /** The last handler of each method: the one a screen or permission answer of that method is for. */
    private final Map<String, BaseJsHandler> handlers = new LinkedHashMap<>();

    public BridgeManager(JsHost jsHost, JsCallback jsCallback) {
        this.jsHost = jsHost;
        this.jsCallback = jsCallback;
    }

    public static AbstractJSBPerformer getJSBPerformer() {
        return jsbPerformer;
    }

    public static void setJSBPerformer(AbstractJSBPerformer performer) {
        jsbPerformer = performer;
    }

    /**
     * Runs method with args (a JSON object as text); an unknown method, or one its handler does
     * not support here, answers with an error.
     */
    public void invoke(String method, String args, String callbackId) {
        final JsCallback callback = jsCallback;
        if (callback == null && jsHost == null) {
            return;
        }
        JsBean bean = new JsBean();
        bean.method = method;
        bean.args = args;
        bean.callbackId = callbackId;
        try {
            bean.argsJson = new JSONObject(args == null ? "{}" : args);
        } catch (JSONException e) {
            bean.argsJson = new JSONObject();
        }
        Class<?> handlerClass = JsHandlerFactory.getJsHandler(method);
        if (handlerClass == null) {
            answer(callback, callbackId, error(callbackId, -1, "no handler for " + method));
            return;
        }
        BaseJsHandler handler;
        try {
            handler = (BaseJsHandler) handlerClass.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "invoke " + method, e);
            answer(callback, callbackId, error(callbackId, -1, "no handler for " + method));
            return;
        }
        handler.mJsCallback = callback;
        handler.setJsHost(jsHost);
        handler.setJsBean(bean);
        if (handler instanceof DelegatedJsHandler && !((DelegatedJsHandler<?, ?>) handler).isApiSupported()) {
            handler.jsCallbackErrorMsg(method + " is not supported");
            return;
        }
        handlers.put(method, handler);
        handler.exec();
    }

    /**
     * The last handler of each method run on this host; each takes only the results of the
     * screens it started (its own request codes).
     */
    public Collection<BaseJsHandler> getHandlers() {
        return new ArrayList<>(handlers.values());
    }

    private void answer(JsCallback callback, String callbackId, JSONObject json) {
        if (callback != null) {
            callback.jsCallback(json);
        } else {
            jsHost.loadJs(BaseJsHandler.callbackScript(callbackId, json));
        }
    }

    /** Ends the call: an answer that comes later is dropped. */
    public void destory() {
        jsCallback = null;
        for (BaseJsHandler each : getHandlers()) {
            each.mJsCallback = null;
            each.mJsHost = null;
            each.onDestroy();
        }
        handlers.clear();
        jsHost = null;
    }

    private static JSONObject error(String callbackId, int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            json.put("status", "fail");
            json.put("errorCode", code);
            json.put("errorMsg", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
