package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;

/**
 * One step of the handling of a message of the automation tool. The method names the steps answer
 * to are guesses: no file names the tool's protocol.
 */
public interface MessageInterceptor {

    /**
     * @param message the message as the tool sent it, bean the same read
     * @return true when handled: the later interceptors don't see it
     */
    boolean intercept(@NonNull AutomatorWebSocketListener listener, @NonNull WebSocketMessageBean bean, @NonNull String message);
}
