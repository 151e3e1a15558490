/*
 * Base for debug handlers that push data and text messages to one optional DataListener.
 * setListener replaces any earlier listener. notifyDataChanged and notifyMessage forward to that
 * listener after first deferring to a hot patch when one is installed. Subclasses implement attach
 * to bind to a Context.
 */
package com.meituan.android.paydebugkit.service.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基础debughandler抽象类
 */
public abstract class DebugHandler<Data> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataListener<Data> listener;

    public final void setListener(DataListener<Data> listener) {
        this.listener = listener;
    }

    public final void notifyDataChanged(Data data) {
        // Robust hot-patch dispatch
        Object[] args = {data};
        ChangeQuickRedirect redirect = DebugHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8c9180f4f4ca807db36e9c79b5e58dcd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8c9180f4f4ca807db36e9c79b5e58dcd");
            return;
        }
        // With no listener set, the event is dropped, not queued, so anything sent before
        // setListener is lost.
        if (listener != null) {
            listener.onDataChanged(data);
        }
    }

    public final void notifyMessage(String message) {
        // Robust hot-patch dispatch
        Object[] args = {message};
        ChangeQuickRedirect redirect = DebugHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7c34caf54ddefe8eb38d1cbaf6666ae6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7c34caf54ddefe8eb38d1cbaf6666ae6");
            return;
        }
        if (listener != null) {
            listener.onMessageReceived(message);
        }
    }

    public abstract void attach(Context context);
}
