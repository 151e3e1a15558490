/*
 * Adapts an ImCallback so results are handled on the Android main thread. onSuccess and onFailure
 * may be called from any thread; each posts a Runnable to a Handler on the main Looper, and that
 * Runnable later calls the subclass's handleSuccess or handleFailure. The caller returns before
 * the handle method runs, and Runnables posted to the one handler run in the order they were
 * posted.
 */
package com.sankuai.xm.im;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.trace.TraceWrapper;

public abstract class HandlerCallback<T> implements ImCallback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler mainHandler;

    public abstract void handleFailure(int code, String message);

    public abstract void handleSuccess(T t);

    public HandlerCallback() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1194164)) {
            PatchProxy.accessDispatch(args, this, redirect, 1194164);
            return;
        }
        // Bound to the main Looper whatever thread constructs the callback, so a callback built on
        // a worker thread still delivers on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(int code, String message) {
        Object[] args = {new Integer(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12825385)) {
            PatchProxy.accessDispatch(args, this, redirect, 12825385);
            return;
        }
        // code and message are captured by the Runnable, which is passed through
        // TraceWrapper.wrap, and the Runnable that call returns is the one posted.
        this.mainHandler.post(TraceWrapper.wrap(new Runnable() {
            @Override
            public void run() {
                HandlerCallback.this.handleFailure(code, message);
            }
        }));
    }

    @Override
    public void onSuccess(T t) {
        Object[] args = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4296040)) {
            PatchProxy.accessDispatch(args, this, redirect, 4296040);
            return;
        }
        this.mainHandler.post(TraceWrapper.wrap(new Runnable() {
            @Override
            public void run() {
                HandlerCallback.this.handleSuccess(t);
            }
        }));
    }
}
