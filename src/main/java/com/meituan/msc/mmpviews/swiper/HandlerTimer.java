/*
 * Repeats a task on the handler's thread by rescheduling: each tick runs the task, then posts the
 * next tick after the current delay. idle keeps a second chain from starting; stop removes the
 * pending tick.
 */
package com.meituan.msc.mmpviews.swiper;

import android.os.Handler;
import android.os.Message;

public class HandlerTimer {

    public static final int MSG_TICK = 0x1001;

    public volatile boolean idle = true;
    public Handler handler;
    public long delay;

    public HandlerTimer(final Runnable task) {
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                task.run();
                handler.sendEmptyMessageDelayed(MSG_TICK, delay);
                return true;
            }
        });
    }

    public void startDelayed(long delay) {
        // This is set even while running, so the next rescheduled tick uses the new delay.
        this.delay = delay;
        if (idle) {
            handler.sendEmptyMessageDelayed(MSG_TICK, delay);
            idle = false;
        }
    }

    public void stop() {
        if (!idle) {
            handler.removeMessages(MSG_TICK);
            idle = true;
        }
    }
}
