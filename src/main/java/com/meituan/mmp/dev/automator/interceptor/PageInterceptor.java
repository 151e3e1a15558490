package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.mmp.dev.automator.AutomatorManager;
import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;

/**
 * The messages for the pages ("Page." methods). "Page.injectScript" brings the pages' automation
 * script (its value, or the text at its url): kept for the pages opened later and run in those
 * that wait for it. Any other goes to the waiting pages as it is.
 */
public class PageInterceptor implements MessageInterceptor {
    public static final String PREFIX = "Page.";
    public static final String INJECT_SCRIPT = "Page.injectScript";

    private final AutomatorManager manager;

    public PageInterceptor(AutomatorManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean intercept(@NonNull AutomatorWebSocketListener listener, @NonNull WebSocketMessageBean bean, @NonNull String message) {
        if (bean.method == null || !bean.method.startsWith(PREFIX)) {
            return false;
        }
        if (INJECT_SCRIPT.equals(bean.method)) {
            String script = ScriptInterceptor.scriptOf(listener, bean);
            if (TextUtils.isEmpty(script)) {
                manager.sendMessage(ResultInterceptor.error(bean, "no page script"));
                return true;
            }
            if (listener.getServiceIdCallback() != null) {
                listener.getServiceIdCallback().onPageId(script);
            }
            message = script;
        }
        if (listener.getPageCallback() != null) {
            listener.getPageCallback().evaluateJavascript(message);
        }
        return true;
    }
}
