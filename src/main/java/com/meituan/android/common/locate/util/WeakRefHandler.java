package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler that holds its callback weakly, so a pending message does not keep the callback's
 * owner alive.
 */
public class WeakRefHandler extends Handler {
    private final WeakReference<Handler.Callback> mCallback;

    public WeakRefHandler(Handler.Callback callback) {
        this(callback, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public WeakRefHandler(Handler.Callback callback, Looper looper) {
        super(looper);
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
