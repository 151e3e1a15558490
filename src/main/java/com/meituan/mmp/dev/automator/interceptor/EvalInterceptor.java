/*
 * Handles only "Runtime.evaluate" and always consumes it: a missing or empty value is answered
 * with an error, otherwise the value is passed to the service callback as a script.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;

/**
 * "Runtime.evaluate": runs the script of its value in every registered service.
 */
public class EvalInterceptor implements MessageInterceptor {
    public static final String EVALUATE = "Runtime.evaluate";

    @Override
    public boolean intercept(@NonNull AutomatorWebSocketListener listener, @NonNull WebSocketMessageBean bean, @NonNull String message) {
        if (!EVALUATE.equals(bean.method)) {
            return false;
        }
        // The error answer carries the message's id through ResultInterceptor.error, so the tool
        // can match it to its request.
        if (bean.params == null || TextUtils.isEmpty(bean.params.value)) {
            listener.send(ResultInterceptor.error(bean, "no script to evaluate"));
            return true;
        }
        // Without a service callback the script is dropped, yet the method still returns true, so
        // no later interceptor answers it as an unknown method.
        if (listener.getServiceCallback() != null) {
            listener.getServiceCallback().onServiceScript(bean.params.value);
        }
        return true;
    }
}
