/*
 * Supplies callbacks for callers that must pass an ImCallback but ignore the outcome; each call
 * returns a new instance that only writes a debug log line on success or failure.
 */
package com.sankuai.xm.im.notifier;

import android.support.annotation.NonNull;

import com.sankuai.xm.im.ImCallback;
import com.sankuai.xm.im.utils.IMLog;

public class EmptyCallbacks {

    /**
     * The argument is never read; it only fixes the type parameter.
     */
    public static <T> ImCallback<T> getEmptyCallback(@NonNull T t) {
        return new EmptyCallback<T>();
    }

    public static ImCallback<Void> getEmptyVoidCallback() {
        return new EmptyCallback<Void>();
    }

    // Callback that only logs the result
    private static class EmptyCallback<T> implements ImCallback<T> {
        @Override
        public void onFailure(int code, String msg) {
            IMLog.debug("getEmptyCallbackInstance onFailure");
        }

        @Override
        public void onSuccess(T t) {
            IMLog.debug("getEmptyCallbackInstance onSuccess");
        }
    }
}
