/*
 * Drives a countdown display from Android's CountDownTimer. Each tick passes the remaining
 * milliseconds to a RemainingTimeListener. On finish the listener is told that no time remains,
 * and then the optional FinishCallback is invoked. The listener is held only weakly, so the timer
 * does not keep a discarded view alive; once the view is collected, ticks are ignored but the
 * finish callback still runs.
 */
package com.meituan.android.cashier.base.view.revision;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class RemainingTimeCountDown<T extends RemainingTimeListener> extends CountDownTimer {

    public static interface FinishCallback {
        void onCountdownFinished();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public WeakReference<T> viewRef;
    public FinishCallback finishCallback;

    public RemainingTimeCountDown(T webView, long millisInFuture, long countDownInterval, FinishCallback finishCallback) {
        super(millisInFuture, countDownInterval);
        // In each method, when PatchProxy reports that a replacement is installed, the call is
        // dispatched to it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{webView, new Long(millisInFuture), new Long(countDownInterval), finishCallback}, this, changeQuickRedirect, 2482199)) {
            PatchProxy.accessDispatch(new Object[]{webView, new Long(millisInFuture), new Long(countDownInterval), finishCallback}, this, changeQuickRedirect, 2482199);
            return;
        }
        this.viewRef = new WeakReference<>(webView);
        this.finishCallback = finishCallback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, 5778589)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, 5778589);
            return;
        }
        // Null here means the listener was already garbage collected, so the tick is dropped.
        T webView = viewRef.get();
        if (webView != null) {
            webView.updateTime(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8746288)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8746288);
            return;
        }
        final T webView = viewRef.get();
        if (webView != null) {
            webView.showNoRemainingTime();
        }
        if (finishCallback != null) {
            finishCallback.onCountdownFinished();
        }
    }
}
