package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;

/**
 * "App.injectScript" brings the services' automation script: its value, else the text at its url,
 * else the text at the download url the session was started with. It is kept for the services
 * that register later and run in those registered now.
 */
public class ScriptInterceptor implements MessageInterceptor {
    public static final String INJECT_SCRIPT = "App.injectScript";

    @Override
    public boolean intercept(@NonNull AutomatorWebSocketListener listener, @NonNull WebSocketMessageBean bean, @NonNull String message) {
        if (!INJECT_SCRIPT.equals(bean.method)) {
            return false;
        }
        String script = scriptOf(listener, bean);
        if (TextUtils.isEmpty(script)) {
            script = listener.download(listener.getDownloadUrl());
        }
        if (TextUtils.isEmpty(script)) {
            listener.send(ResultInterceptor.error(bean, "no service script"));
            return true;
        }
        if (listener.getServiceIdCallback() != null) {
            listener.getServiceIdCallback().onServiceAppId(script);
        }
        if (listener.getServiceCallback() != null) {
            listener.getServiceCallback().onServiceScript(script);
        }
        return true;
    }

    /**
     * The script a message brings: its value, else the text at its url; null when neither.
     */
    static String scriptOf(AutomatorWebSocketListener listener, WebSocketMessageBean bean) {
        if (bean.params == null) {
            return null;
        }
        if (!TextUtils.isEmpty(bean.params.value)) {
            return bean.params.value;
        }
        return listener.download(bean.params.url);
    }
}
