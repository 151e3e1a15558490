/*
 * Holds a handler and the error values in final fields, so they can be posted as a Runnable and
 * later forwarded to NotifyErrorApi.handleNotifyError on the thread that runs it.
 */
package com.meituan.android.recce.common.bridge;

import com.meituan.android.recce.exception.RecceExceptionHandler;

public final class NotifyErrorTask implements Runnable {

    public final RecceExceptionHandler handler;
    public final int code;
    public final String msg;
    public final String extraData;


    public NotifyErrorTask(RecceExceptionHandler handler, int code, String msg, String extraData) {
        this.handler = handler;
        this.code = code;
        this.msg = msg;
        this.extraData = extraData;
    }

    /**
     * Returns the task typed as Runnable, which is the form runOnUiThread takes.
     */
    public static Runnable create(RecceExceptionHandler handler, int code, String msg, String extraData) {
        return new NotifyErrorTask(handler, code, msg, extraData);
    }

    @Override
    public void run() {
        NotifyErrorApi.handleNotifyError(handler, code, msg, extraData);
    }
}
