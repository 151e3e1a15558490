/*
 * Sends platform debug messages to the dev client, tagged with the path of the root view's
 * business URI. The conditional variant first checks debug mode, then defers the send by posting a
 * LogRunnable through ProcessUtils2.
 */
package com.meituan.android.recce.utils;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.dev.DevManager;

public class DebugLogger {
    /**
     * The level gets a ":DEBUG" suffix and the message a "platform: " prefix. This needs a
     * non-null dev client and a non-null context, root view and business URI chain.
     */
    public static void logDebug(RecceContext context, String level, String message) {
        DevManager.getInstance().getDevClient().sendMessage(
                "log",
                context.getRootView().getRecceBusinessContext().getUri().getPath(),
                level + ":DEBUG",
                "platform: " + message);
    }

    public static void logDebugIfEnabled(RecceContext context, String level, String message) {
        if (DevManager.getInstance().isDebugEnabled()) {
            ProcessUtils2.post(LogRunnable.create(context, level, message));
        }
    }
}
