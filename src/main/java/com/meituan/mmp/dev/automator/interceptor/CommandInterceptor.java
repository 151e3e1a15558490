package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;

/**
 * The tool's commands for an app ("App." methods): to the service of the app the message names,
 * or of the current app.
 */
public class CommandInterceptor implements MessageInterceptor {
    public static final String PREFIX = "App.";

    @Override
    public boolean intercept(@NonNull AutomatorWebSocketListener listener, @NonNull WebSocketMessageBean bean, @NonNull String message) {
        if (bean.method == null || !bean.method.startsWith(PREFIX) || listener.getServiceCallback() == null) {
            return false;
        }
        listener.getServiceCallback().onServiceMessage(bean.appId, message);
        return true;
    }
}
