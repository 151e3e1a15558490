/*
 * A main-looper Handler that can be bound to a NeoHost lifecycle, so that its pending messages are
 * discarded when the host is destroyed.
 */
package com.meituan.android.neohybrid.util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.neohybrid.core.NeoHost;

public class RecycledHandler extends Handler implements LifecycleObserver {
    /**
     * post and sendMessage calls arrive here, so messages without an obj get this handler as a
     * token. onDestroy removes only messages carrying that token, so messages sent with their own
     * obj survive.
     */
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (msg.obj == null) {
            msg.obj = this; //用于removeCallbacksAndMessages(this)清理msg 解决msg持有
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * A null host gives a handler with no lifecycle binding, and its messages are never cleared
     * automatically.
     */
    public static RecycledHandler create(NeoHost host) {
        if (host == null) {
            return new RecycledHandler();
        }
        @SuppressWarnings("TypeMayBeWeakened") RecycledHandler recycledHandler = new RecycledHandler();
        host.getLifecycle().addObserver(recycledHandler);
        return recycledHandler;
    }

    public RecycledHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Unregisters the observer first, then drops the tagged pending messages and callbacks.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy(LifecycleOwner source) {
        source.getLifecycle().removeObserver(this);
        removeCallbacksAndMessages(this);
    }
}
