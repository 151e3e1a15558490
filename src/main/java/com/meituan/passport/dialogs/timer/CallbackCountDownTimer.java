/*
 * Wraps Android's CountDownTimer so that each tick and the end of a countdown are forwarded to a
 * TimerCallback supplied at construction. The constructor stores the callback, and onTick and
 * onFinish each pass the event on only if a callback is set. The remaining milliseconds are
 * dropped, so onTick3 only learns that an interval passed. Starting and cancelling are left to the
 * inherited CountDownTimer methods.
 */
package com.meituan.passport.dialogs.timer;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 */
public class CallbackCountDownTimer extends CountDownTimer {
   public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable, so it can be replaced or cleared after construction; both event methods
     * re-check it for null before calling it.
     */
    public TimerCallback callback;


    public interface TimerCallback {
        /**
         * 每次计时间隔到达时回调
         */
        void onTick3();

        void onFinish();
    }

    public CallbackCountDownTimer(long millisInFuture, long countDownInterval, TimerCallback callback) {
        super(millisInFuture, countDownInterval);
        // When PatchProxy reports a redirect, the call is dispatched there and the method returns
        // before callback is assigned, which leaves it null.
        if (PatchProxy.isSupport(new Object[]{new Long(millisInFuture), new Long(countDownInterval), callback}, this, changeQuickRedirect, 11740530)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millisInFuture), new Long(countDownInterval), callback}, this, changeQuickRedirect, 11740530);
            return;
        }
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2827932)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2827932);
            return;
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, 13105236)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, 13105236);
            return;
        }
        if (callback != null) {
            callback.onTick3();
        }
    }

}
