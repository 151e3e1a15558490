/*
 * Wraps IMClient.IMCallback so results reach the subclass on the Android main thread. onResult may
 * be called from any thread; it posts a Runnable to a Handler on the main Looper, and that
 * Runnable later calls handleResult. The caller of onResult returns before handleResult runs.
 */
package com.sankuai.xm.im;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.trace.TraceWrapper;

public abstract class UiCallback<T> extends IMClient.IMCallback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler mainHandler;

    public abstract void handleResult(T t);

    public UiCallback() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5068255)) {
            PatchProxy.accessDispatch(args, this, redirect, 5068255);
            return;
        }
        // Tied to the main Looper rather than the constructing thread's Looper, so a callback
        // built on a worker thread still delivers on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // Hands the result over to the main thread.
    @Override
    public void onResult(T t) {
        Object[] args = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15644372)) {
            PatchProxy.accessDispatch(args, this, redirect, 15644372);
            return;
        }
        // t is captured by the Runnable, which goes through TraceWrapper.wrap, and the Runnable
        // that call returns is the one posted.
        this.mainHandler.post(TraceWrapper.wrap(new Runnable() {
            @Override
            public void run() {
                UiCallback.this.handleResult(t);
            }
        }));
    }
}
