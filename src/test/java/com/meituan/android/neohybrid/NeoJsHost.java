package com.meituan.android.neohybrid;

import android.app.Activity;
import android.content.Context;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A KNB page host that keeps the scripts the handlers send back, and calls handlers the way the
 * page does: by method name through JsHandlerFactory.
 */
public class NeoJsHost implements JsHost {
    public final Activity activity;
    public final List<String> scripts = new ArrayList<>();

    public NeoJsHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void loadJs(String js) {
        scripts.add(js);
    }

    public BaseJsHandler call(String method, JSONObject args) throws Exception {
        Class<?> handlerClass = JsHandlerFactory.getJsHandler(method);
        if (handlerClass == null) {
            throw new AssertionError("no handler for " + method);
        }
        BaseJsHandler handler = (BaseJsHandler) handlerClass.newInstance();
        JsBean bean = new JsBean();
        bean.method = method;
        bean.args = args.toString();
        bean.argsJson = args;
        bean.callbackId = "1";
        handler.setJsHost(this);
        handler.setJsBean(bean);
        handler.exec();
        return handler;
    }

    /**
     * Waits up to five seconds for the next answer, running the main looper meanwhile.
     */
    public String awaitScript(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (scripts.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return scripts.size() < count ? null : scripts.get(count - 1);
    }
}
