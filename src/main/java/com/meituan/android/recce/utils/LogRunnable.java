/*
 * Carries a Recce context, level and message to a later DebugLogger.logDebug call. This lets
 * logDebugIfEnabled post the send through ProcessUtils2 instead of sending immediately.
 */
package com.meituan.android.recce.utils;

import com.meituan.android.recce.context.RecceContext;

public final class LogRunnable implements Runnable {
    public final RecceContext context;

    public final String tag;

    /**
     * Passed to logDebug as the message argument, which gets the "platform: " prefix.
     */
    public final String platform;

    public LogRunnable(RecceContext context, String tag, String platform) {
        this.context = context;
        this.tag = tag;
        this.platform = platform;
    }

    public static Runnable create(RecceContext context, String tag, String platform) {
        return new LogRunnable(context, tag, platform);
    }

    @Override
    public void run() {
        DebugLogger.logDebug(context, tag, platform);
    }
}
