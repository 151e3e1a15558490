/*
 * Logs each message that reaches it and returns false, so placed early in the chain it records
 * messages without stopping the interceptors after it.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;
import com.meituan.mmp.lib.trace.ServiceTrace;

/**
 * Logs each message that reaches it and lets it go on.
 */
public class LoggingInterceptor implements MessageInterceptor {
    private static final String TAG = "AutomatorMessage";

    @Override
    public boolean intercept(@NonNull AutomatorWebSocketListener listener, @NonNull WebSocketMessageBean bean, @NonNull String message) {
        // Logs the parsed bean through its toString, not the raw message text.
        ServiceTrace.info(TAG, String.valueOf(bean));
        return false;
    }
}
