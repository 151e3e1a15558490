package com.sankuai.xm.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Base of the video screens: timers by id that call {@link #onTimer} on the main thread, once or
 * at each interval, until stopped or the screen is destroyed.
 */
public class BaseActivity extends Activity {

    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> timers = new SparseArray<>();

    public void startTimer(final int id, final int intervalMs, final boolean repeat) {
        stopTimer(id);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (timers.get(id) != this) {
                    return;
                }
                if (repeat) {
                    timerHandler.postDelayed(this, intervalMs);
                } else {
                    timers.remove(id);
                }
                onTimer(id);
            }
        };
        timers.put(id, tick);
        timerHandler.postDelayed(tick, intervalMs);
    }

    public void stopTimer(int id) {
        Runnable tick = timers.get(id);
        if (tick != null) {
            timerHandler.removeCallbacks(tick);
            timers.remove(id);
        }
    }

    public void onTimer(int id) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacksAndMessages(null);
        timers.clear();
    }
}
