/*
 * Runs JS-engine work and callback delivery on two single-thread executors. An instance serial
 * queue takes posted tasks, and a static background queue is where upload results and JS data
 * reach JsResultCallback. dispatchReport and dispatchData first drop the callback registered with
 * JsExecutorManager under the given id, then hand the payload to notifyResult or notifyData, which
 * post the callback call to the background queue. Because each queue has one thread, its tasks run
 * one at a time in submission order.
 */
package com.meituan.android.common.aidata.jsengine.utils;

import android.text.TextUtils;

import com.meituan.android.common.aidata.jsengine.common.JsPayload;
import com.meituan.android.common.aidata.jsengine.jsexecutor.JsExecutorManager;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JsTaskRunner {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int counter;
    public volatile ExecutorService serialExecutor;
    public static volatile ExecutorService backgroundExecutor;

    public JsTaskRunner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11472754)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11472754);
            return;
        }
        this.serialExecutor = Executors.newSingleThreadExecutor();
        // The static field is reassigned by every constructor, so all runners post background work
        // to the executor of the most recently built one.
        backgroundExecutor = Executors.newSingleThreadExecutor();
    }

    public void dispatchReport(final String bid, String callbackId, final JsResultCallback callback, final RaptorUploadResult uploadResult) {
        if (PatchProxy.isSupport(new Object[]{bid, callbackId, callback, uploadResult}, this, changeQuickRedirect, 9241504)) {
            PatchProxy.accessDispatch(new Object[]{bid, callbackId, callback, uploadResult}, this, changeQuickRedirect, 9241504);
            return;
        }

        // A null or empty callbackId skips the removal, but the result is still delivered.
        if (!TextUtils.isEmpty(callbackId)) {
            JsExecutorManager.getInstance().removeCallback(callbackId);
        }

        notifyResult(bid, callback, uploadResult);
    }

    public void dispatchData(final String bid, String callbackId, final JsResultCallback callback, final String callbackBid, final byte[] bytes) {

        if (PatchProxy.isSupport(new Object[]{bid, callbackId, callback, callbackBid, bytes}, this, changeQuickRedirect, 7065167)) {
            PatchProxy.accessDispatch(new Object[]{bid, callbackId, callback, callbackBid, bytes}, this, changeQuickRedirect, 7065167);
            return;
        }

        if (!TextUtils.isEmpty(callbackId)) {
            JsExecutorManager.getInstance().removeCallback(callbackId);
        }

        // callbackBid becomes the second argument of onJsData, after bid.
        notifyData(callback, bid, callbackBid, bytes);
    }

    public void postBackground(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 9087791)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 9087791);
            return;
        }

        if (backgroundExecutor != null && runnable != null) {
            // Exceptions from the runnable are captured in the Future that submit returns, which
            // is discarded here, and the single worker thread goes on to the next task.
            backgroundExecutor.submit(runnable);
        }
    }

    public void postSerial(Runnable runnable) {

        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 806125)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 806125);
            return;
        }

        // A null runnable, or a null executor, is ignored without error.
        if (serialExecutor != null && runnable != null) {
            serialExecutor.submit(runnable);
        }
    }

    /**
     * synchronized only guards the hand-off to the serial queue; the task itself runs later on the
     * serial thread, outside this lock.
     */
    public synchronized void postSafely(final Runnable task) {

        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 709919)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 709919);
            return;
        }

        postSerial(new Runnable() {

            @Override
            public void run() {
                try {
                    if (task != null) {
                        task.run();
                    }
                } catch (Throwable t) {
                    // errors thrown by the task are swallowed
                }
            }
        });
    }

    public void notifyResult(final String bid, final JsResultCallback callback,
                             final RaptorUploadResult result) {


        if (PatchProxy.isSupport(new Object[]{bid, callback, result}, this, changeQuickRedirect, 16672530)) {
            PatchProxy.accessDispatch(new Object[]{bid, callback, result}, this, changeQuickRedirect, 16672530);
            return;
        }
        postBackground(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the background thread rather than the caller's, after any
                // tasks already queued there.
                if (callback != null) {
                    callback.onUploadResult(bid, result);
                }
            }

        });
    }

    public void notifyData(final JsResultCallback callback, final String bid, final String callbackId,
                           final byte[] data) {
        if (PatchProxy.isSupport(new Object[]{callback, bid, callbackId, data}, this, changeQuickRedirect, 9796209)) {
            PatchProxy.accessDispatch(new Object[]{callback, bid, callbackId, data}, this, changeQuickRedirect, 9796209);
            return;
        }

        postBackground(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Null data gives an empty payload; otherwise the bytes are decoded with the
                    // platform default charset, which is UTF-8 on Android, so the UTF-8 bytes of
                    // "ok" yield "ok".
                    callback.onJsData(bid, callbackId, new JsPayload(data != null ? new String(data) : ""));
                }
            }

        });
    }


}
