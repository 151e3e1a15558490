package com.sankuai.waimai.mach.jsv8.jsinterface.timer;

import android.os.Handler;

import com.sankuai.waimai.mach.Mach;

/**
 * A script timer (setTimeout / setInterval) of one Mach instance: its task runs on the handler
 * until the timer is destroyed.
 */
public class JsTimer {
    public final Mach mach;
    public final Handler handler;
    public final Runnable task;
    public volatile boolean destroyed;

    public JsTimer(Mach mach, Handler handler, Runnable task) {
        this.mach = mach;
        this.handler = handler;
        this.task = task;
    }

    public Mach getMach() {
        return mach;
    }

    /**
     * Drops the pending run of the task; a destroyed timer does not run again.
     */
    public void onDestroy() {
        destroyed = true;
        if (handler != null && task != null) {
            handler.removeCallbacks(task);
        }
    }
}
