package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The wait before another SMS code may be sent, by a token (a page and its phone): the time the
 * last code was sent is kept across pages, and the listener hears each second left and the end.
 */
public class SmsCountdownTimer {

    public static final int WAIT_SECONDS = 60;

    /**
     * Hears the seconds left and the end of the wait.
     */
    public interface CountdownListener {
        void onTick(int remainingTime);

        void onFinish();
    }

    /** When each token's last code was sent (elapsed real time, ms). */
    private static final Map<String, Long> SENT_AT = new HashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String mobile;
    private final CountdownListener listener;
    private String token;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int remaining = getRemainingSeconds(token);
            if (remaining <= 0) {
                listener.onFinish();
                return;
            }
            listener.onTick(remaining);
            HANDLER.postDelayed(this, 1000);
        }
    };

    public SmsCountdownTimer(String mobile, CountdownListener listener) {
        this.mobile = mobile;
        this.listener = listener;
    }

    public static int getRemainingSeconds(String token) {
        Long sentAt = SENT_AT.get(token);
        if (sentAt == null) {
            return 0;
        }
        long passed = (SystemClock.elapsedRealtime() - sentAt) / 1000;
        return (int) Math.max(0, WAIT_SECONDS - passed);
    }

    /**
     * No code was sent for the token yet.
     */
    public boolean isAvailable(String token) {
        return !SENT_AT.containsKey(token);
    }

    /**
     * The wait after the token's last code is over.
     */
    public boolean canSend(String token) {
        return getRemainingSeconds(token) <= 0;
    }

    /**
     * Ends the token's wait, so the next page may send at once.
     */
    public void activate(String token) {
        if (SENT_AT.containsKey(token)) {
            SENT_AT.put(token, SystemClock.elapsedRealtime() - WAIT_SECONDS * 1000L);
        }
    }

    public void resetRecord(String token) {
        SENT_AT.remove(token);
    }

    /**
     * A code was sent for the token now: counts its wait down.
     */
    public void startCountdown(String token) {
        this.token = token;
        SENT_AT.put(token, SystemClock.elapsedRealtime());
        HANDLER.removeCallbacks(tick);
        tick.run();
    }

    public void stopCountdown() {
        HANDLER.removeCallbacks(tick);
    }
}
