/*
 * Declares a callback with separate success and failure paths, plus an abstract adapter that folds
 * both into a single handleResult call.
 */
package com.meituan.msc.common.interfaces;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorMessage, Throwable error);

    /**
     * The adapter passes a success result straight to handleResult and reports a failure as
     * handleResult(null). A subclass therefore cannot tell a failure from a successful null
     * result. The error code, message and throwable never reach it.
     */
    abstract class SimpleResultCallback<T> implements ResultCallback<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFailure(int errorCode, String errorMessage, Throwable error) {
            Object[] objArr = {Integer.valueOf(errorCode), errorMessage, error};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy.isSupport accepts the arguments, receiver and this method's id, the
            // call goes to accessDispatch and handleResult is skipped; onSuccess follows the same
            // pattern.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2935191)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2935191);
            } else {
                handleResult(null);
            }
        }

        @Override
        public void onSuccess(T t) {
            Object[] objArr = {t};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 115076)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 115076);
            } else {
                handleResult(t);
            }
        }

        public abstract void handleResult(@Nullable T t);
    }
}
