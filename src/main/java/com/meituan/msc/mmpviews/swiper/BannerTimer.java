package com.meituan.msc.mmpviews.swiper;

import android.os.Handler;
import android.os.Message;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerTimer implements Runnable {
    public static final int MSG_TICK = 0x1001;
    public ScheduledExecutorService executor;
    public Handler handler;

    public BannerTimer(final Runnable task) {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                task.run();
                return true;
            }
        });
    }

    /**
     * Ignored while running, so a second call with a new period keeps the old one until stop().
     */
    public void startPeriodic(long period) {
        if (executor == null) {
            executor = Jarvis.newSingleThreadScheduledExecutor("MSCBannerTimer");
            // Runs at a fixed rate on a background thread; the first tick comes after one full
            // period.
            executor.scheduleAtFixedRate(this, period, period, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        if (executor != null) {
            // shutdown() stops future ticks; a message already posted to the handler is removed
            // so the task does not run once more.
            executor.shutdown();
            executor = null;
            handler.removeMessages(MSG_TICK);
        }
    }

    // runs on the executor thread; hands the tick over to the handler's thread
    @Override
    public void run() {
        handler.sendEmptyMessage(MSG_TICK);
    }
}
