package com.meituan.android.aurora;

import android.os.Handler;
import android.os.Message;

/**
 * Lets a debug build look at the messages of the main thread before they are handled.
 */
public interface DebugConfig {

    /**
     * @return true when the message is handled and must not reach the main handler
     */
    boolean handleMessage(Handler main, Handler.Callback callBack, Message message);
}
