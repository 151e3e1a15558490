package com.meituan.metrics.sampler;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the page samplers: FPS sampling starts when a page is entered and stops when it is left;
 * the record of the left page is closed on the main thread afterwards, and the finish listeners
 * are told then.
 */
public class SamplerManager {

    /**
     * Told when the FPS record of a left page is closed.
     */
    public interface FpsRecordFinishListener {
        void onFpsRecordFinish();
    }

    private static final SamplerManager INSTANCE = new SamplerManager();

    public final List<FpsRecordFinishListener> finishListeners = new CopyOnWriteArrayList<>();
    public final List<PageSamplerCallback> callbacks = new CopyOnWriteArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean sampling;
    public volatile long pageEnterTime;
    public volatile long lastRecordDuration;

    public static SamplerManager getInstance() {
        return INSTANCE;
    }

    public void onPageEnter() {
        sampling = true;
        pageEnterTime = SystemClock.elapsedRealtime();
    }

    public void onPageExit() {
        if (!sampling) {
            return;
        }
        sampling = false;
        final long duration = SystemClock.elapsedRealtime() - pageEnterTime;
        mainHandler.post(() -> {
            lastRecordDuration = duration;
            for (FpsRecordFinishListener listener : finishListeners) {
                listener.onFpsRecordFinish();
            }
        });
    }

    public void addFpsRecordFinishListener(FpsRecordFinishListener listener) {
        if (listener != null) {
            finishListeners.add(listener);
        }
    }

    /** The samplers told of the pages and their responses. */
    public void registerCallback(PageSamplerCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeFpsRecordFinishListener(FpsRecordFinishListener listener) {
        finishListeners.remove(listener);
    }
}
