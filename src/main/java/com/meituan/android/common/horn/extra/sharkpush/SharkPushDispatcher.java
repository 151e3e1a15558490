/*
 * Receives pike connection status callbacks and forwards them to every TopicMessageHandler in the
 * given map, always on a background thread through AsyncRunner. In normal mode, status changes,
 * failures and successes are forwarded as they arrive. In resync mode, status changes only trigger
 * checkResync, and failures and successes are not forwarded. The optional FinishCallback runs
 * after status or failure handling, but not after success.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.support.annotation.NonNull;

import com.dianping.sdk.pike.StatusListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SharkPushDispatcher implements StatusListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Map of handlers held as passed to the constructor; every callback walks all of its values.
     */
    public Map<String, TopicMessageHandler> handlers;
    public boolean resyncMode;
    public FinishCallback finishListener;

    /**
     * Delegates with no finish callback and resync mode off.
     */
    public SharkPushDispatcher(@NonNull Map<String, TopicMessageHandler> handlers) {
        this(handlers, null);
        // The delegating constructor has already assigned the fields before this check runs, so a
        // redirected call here does not skip that assignment.
        if (PatchProxy.isSupport(new Object[]{handlers}, this, changeQuickRedirect, 4780798)) {
            PatchProxy.accessDispatch(new Object[]{handlers}, this, changeQuickRedirect, 4780798);
        }
    }

    /**
     * Delegates with resync mode off.
     */
    public SharkPushDispatcher(@NonNull Map<String, TopicMessageHandler> handlers, FinishCallback finishCallback) {
        this(handlers, false, finishCallback);
        if (PatchProxy.isSupport(new Object[]{handlers, finishCallback}, this, changeQuickRedirect, 8362806)) {
            PatchProxy.accessDispatch(new Object[]{handlers, finishCallback}, this, changeQuickRedirect, 8362806);
        }
    }

    public SharkPushDispatcher(@NonNull Map<String, TopicMessageHandler> handlers, boolean resyncMode, FinishCallback finishCallback) {
        // When PatchProxy reports a redirect for this method id, the call is handed to it and the
        // body is skipped; the boolean is passed boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{handlers, new Byte(resyncMode ? (byte) 1 : (byte) 0), finishCallback}, this, changeQuickRedirect, 3364604)) {
            PatchProxy.accessDispatch(new Object[]{handlers, new Byte(resyncMode ? (byte) 1 : (byte) 0), finishCallback}, this, changeQuickRedirect, 3364604);
            return;
        }
        this.handlers = handlers;
        this.resyncMode = resyncMode;
        this.finishListener = finishCallback;
    }

    @Override
    public void onStatusChanged(Map<String, Boolean> statuses) {
        if (PatchProxy.isSupport(new Object[]{statuses}, this, changeQuickRedirect, 2912785)) {
            PatchProxy.accessDispatch(new Object[]{statuses}, this, changeQuickRedirect, 2912785);
            return;
        }
        // The handlers run on a background thread, so this returns at once; statuses is captured
        // here and read later on that thread.
        AsyncRunner.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                // Resync mode only asks each handler to compare the statuses with its running
                // session; normal mode forwards the change.
                if (resyncMode) {
                    for (TopicMessageHandler handler : handlers.values()) {
                        handler.checkResync(statuses);
                    }
                } else {
                    for (TopicMessageHandler handler : handlers.values()) {
                        handler.onStatusChanged(statuses);
                    }
                }
                // The finish callback fires after all handlers have run, in both modes.
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    @Override
    public void onFailed(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, 5920224)) {
            PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, 5920224);
            return;
        }
        AsyncRunner.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                // Failures are dropped in resync mode, but the finish callback below still fires.
                if (!resyncMode) {
                    for (TopicMessageHandler handler : handlers.values()) {
                        handler.onFailed(code, msg);
                    }
                }
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    @Override
    public void onSuccess(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 4146860)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 4146860);
            return;
        }
        AsyncRunner.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                // Success is forwarded only in normal mode, and no finish callback follows it.
                if (!resyncMode) {
                    for (TopicMessageHandler handler : handlers.values()) {
                        handler.onSuccess(msg);
                    }
                }
            }
        });
    }

    /**
     * Called once a status or failure callback has been fully dispatched.
     */
    public interface FinishCallback {
        void onFinish();
    }
}
