/*
 * Relays mode changes from a BaseConfig2 controller to a StateListener, mostly after a delay. The
 * controller callback stores each mode in value and, on mode 101, restarts one delayed task that
 * reports value after delayMillis (2000 ms by default). start() also posts that task once, and
 * stop() and release() cancel it. value, previousValue and notified are shared by the callback and
 * the task, which both run on the Handler created in the constructor.
 */
package com.meituan.android.edfu.sensor;

import android.content.Context;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelayedStateReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseConfig2 controller;
    public StateListener listener;
    /**
     * Latest mode seen by the controller callback; it is 0 until the first callback.
     */
    public int value;
    /**
     * Mode last reported, or recorded as reported; a 101 is pushed at once only when this differs
     * from 101.
     */
    public int previousValue;
    /**
     * Stays false until the first 101 arrives or the task reports; while false, the first 101 is
     * held back for the delayed report.
     */
    public boolean notified;

    public Runnable retryRunnable;
    public int getValue() {
        return value;
    }
    // 延迟反馈状态给上层逻辑
    public long delayMillis;
    public Handler handler;

    public DelayedStateReporter(Context context) {
        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3939700)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3939700);
            return;
        }

        this.delayMillis = 2000;
        handler = new Handler();

        // Reports whatever value holds when it fires, not the mode that scheduled it; with no
        // listener set it does nothing and leaves previousValue unchanged.
        this.retryRunnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(value);
                    previousValue = value;
                    notified = true;
                }
            }
        };

        this.controller = new BaseConfig2(context);

        this.controller.setListener(new BaseConfig2.Listener() {

            @Override
            public void onModeChanged(int mode) {
                // 状态 101 时重新计时，延迟 delayMillis 后回调
                if (mode == 101) {
                    // Removing first keeps at most one pending report, so a burst of 101s yields
                    // one report delayMillis after the last.
                    handler.removeCallbacks(retryRunnable);
                    handler.postDelayed(retryRunnable, delayMillis);
                }
                // First 101 with a listener: record it and wait. Example: notified is false and
                // mode 101 arrives, so value and previousValue become 101 and the listener hears
                // 101 about 2000 ms later.
                if (!notified && mode == 101 && listener != null) {
                    notified = true;
                    value = mode;
                    previousValue = mode;
                    return;
                }

                // Example: the task last reported 0, so previousValue is 0; a 101 now is reported
                // at once and again when the rescheduled task fires.
                if (previousValue != mode && mode == 101 && listener != null) {
                    listener.onStateChanged(101);
                    previousValue = mode;
                    notified = true;
                }
                // Modes other than 101 are only stored; they reach the listener only if a delayed
                // task is still pending.
                value = mode;
            }

            @Override
            public void onStatusChanged(int status) {

            }

            @Override
            public void onValueChanged(float value) {

            }
        });
    }

    public void setController(LoginContract loginContract) {
        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[]{loginContract}, this, changeQuickRedirect, 15144012)) {
            PatchProxy.accessDispatch(new Object[]{loginContract}, this, changeQuickRedirect, 15144012);
            return;
        }

        this.controller.setContract(loginContract);
    }
    public void start() {
        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13991529)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13991529);
            return;
        }

        this.controller.start();
        this.handler.postDelayed(retryRunnable, delayMillis);
    }
    public void stop() {
        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6310516)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6310516);
            return;
        }

        this.controller.stop();
        this.handler.removeCallbacks(retryRunnable);
    }
    public void release() {
        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5849165)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5849165);
            return;
        }

        this.controller.setListener(null);
        this.handler.removeCallbacks(retryRunnable);
        if (this.listener != null)
        {
            this.listener = null;
        }
    }


    public void setListener(StateListener listener) {
        this.listener = listener;
    }


    public interface StateListener {
        public void onStateChanged(int state);
    }

    public void setDelayMillis(long millis) {
        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[]{new Long(millis)}, this, changeQuickRedirect, 13718679)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millis)}, this, changeQuickRedirect, 13718679);
            return;
        }

        this.delayMillis = millis;
    }

}
