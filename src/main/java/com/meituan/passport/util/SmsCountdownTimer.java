package com.meituan.passport.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down the seconds until an SMS code may be asked for again for a number: the listener
 * gets each second left (starting with the whole duration) and then the end.
 */
public class SmsCountdownTimer {

    /**
     * Gets the ticks and the end of the countdown.
     */
    public interface CountdownListener {
        void onCountdownTick(int secondsLeft);

        void onCountdownEnd();
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final CountdownListener listener;
    private int duration = 60;
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                listener.onCountdownEnd();
                return;
            }
            listener.onCountdownTick(secondsLeft);
            secondsLeft--;
            HANDLER.postDelayed(this, 1000);
        }
    };

    public SmsCountdownTimer(String number, CountdownListener listener) {
        this.listener = listener;
    }

    public void setDuration(int seconds) {
        this.duration = seconds;
    }

    /**
     * Starts the countdown (again) from the whole duration; the tag names the screen that counts.
     */
    public void start(String tag) {
        HANDLER.removeCallbacks(tick);
        secondsLeft = duration;
        tick.run();
    }

    public void cancel() {
        HANDLER.removeCallbacks(tick);
    }
}
