/*
 * Runs a subclass's execute() so that any Throwable, including Errors, becomes an error callback
 * with code 57990 and a log line instead of leaving run().
 */
package com.meituan.msi.saferun;

import android.text.TextUtils;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.log.MsiLogger;

//用于包裹handle，catch住所有异常并回调
public abstract class SafeRunTask implements Runnable {
    public ApiCallback callback;

    public SafeRunTask(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            String msg;
            // A null or empty exception message falls back to a fixed text, so the callback and
            // the log always receive a non-empty message.
            if (!TextUtils.isEmpty(e.getMessage())) {
                msg = e.getMessage();
            } else {
                msg = "exception occur in execute run method";
            }
            if (callback != null){
                callback.onError(msg, ApiError.of(57990));
            }
            MsiLogger.log(msg);
        }
    }

    public abstract void execute();
}
