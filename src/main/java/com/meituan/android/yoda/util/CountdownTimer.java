package com.meituan.android.yoda.util;

import android.os.CountDownTimer;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.ValueCallback;

/**
 * A countdown on the main thread: each tick hands on the seconds left as text (e.g. "59s"), the
 * end runs the finish action; running until it ends or is cancelled.
 */
public final class CountdownTimer {

    private final CountDownTimer timer;
    private boolean running;

    private CountdownTimer(long totalMillis, long intervalMillis, final ValueCallback<String> tick, final Runnable finish) {
        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                tick.onValue(ActivityUtils.formatString(R.string.yoda_sms_countdown, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                running = false;
                finish.run();
            }
        };
    }

    public static CountdownTimer create(long totalMillis, long intervalMillis, ValueCallback<String> tick, Runnable finish) {
        return new CountdownTimer(totalMillis, intervalMillis, tick, finish);
    }

    public void start() {
        running = true;
        timer.start();
    }

    public void cancel() {
        running = false;
        timer.cancel();
    }

    public boolean isRunning() {
        return running;
    }
}
