/*
 * Receives batches of Pike messages and routes each one by its target string, inside a task given
 * to AsyncRunner.runOffMainThread. Messages aimed at "cleanCache" go to the HornPikeManager's
 * clean handler. Messages aimed at either kv-queue target are first reported, then passed to the
 * SyncTopicManager. Messages with any other target are dropped. Each method first asks PatchProxy
 * whether the redirect takes the call, and if it does, skips its own body.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONException;

public class PikeMessageReceiver implements com.dianping.sdk.pike.message.MessageReceiver {
    // Robust hot-patch entry point
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Either field may be null; the matching handler then ignores its messages without error.
     */
    private SyncTopicManager callback;
    private HornPikeManager handler;

    public PikeMessageReceiver(HornPikeManager handler, SyncTopicManager callback) {
        Object[] args = {handler, callback};
        ChangeQuickRedirect redirect = PikeMessageReceiver.changeQuickRedirect;
        // When the redirect claims this call, the dispatched code replaces the rest of the body.
        if (PatchProxy.isSupport(args, this, redirect, 10946352)) {
            PatchProxy.accessDispatch(args, this, redirect, 10946352);
            return;
        }
        this.callback = callback;
        this.handler = handler;
    }

    private void handleCleanCache(@NonNull com.dianping.sdk.pike.message.PikeReceivedMessage message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = PikeMessageReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5802224)) {
            PatchProxy.accessDispatch(args, this, redirect, 5802224);
            return;
        }
        if (handler != null) {
            // JSON errors are swallowed here, so one malformed clean message does not stop the
            // loop over the rest of the batch.
            try {
                handler.handleCleanMessage(message);
            } catch (JSONException ignored) {
            }
        }
    }

    private void handleKvQueue(@NonNull String target, @NonNull com.dianping.sdk.pike.message.PikeReceivedMessage message) {
        Object[] args = {target, message};
        ChangeQuickRedirect redirect = PikeMessageReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9565326)) {
            PatchProxy.accessDispatch(args, this, redirect, 9565326);
            return;
        }
        if (callback != null) {
            // A report with code 4 and empty detail strings goes out before each delivery.
            HornPikeManager.reportPikeError(target, 4, "", "");
            callback.onReceiveMsg(target, message);
        }
    }

    @Override
    public void onMessageReceived(final List<com.dianping.sdk.pike.message.PikeReceivedMessage> messages) {
        Object[] args = {messages};
        ChangeQuickRedirect redirect = PikeMessageReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11858504)) {
            PatchProxy.accessDispatch(args, this, redirect, 11858504);
            return;
        }
        // A null or empty batch returns before any task is scheduled.
        if (messages == null || messages.isEmpty()) return;

        AsyncRunner.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                for (com.dianping.sdk.pike.message.PikeReceivedMessage message : messages) {
                    if (message == null) continue;

                    final String target = message.target();
                    // Comparing from the literal keeps a null target safe; such a message simply
                    // matches no branch.
                    if ("cleanCache".equals(target)) {
                        handleCleanCache(message);
                    } else if ("default_kv_queue".equals(target)
                            || "default_kv_queue.test".equals(target)) {
                        handleKvQueue(target, message);
                    }
                }
            }
        });
    }
}
