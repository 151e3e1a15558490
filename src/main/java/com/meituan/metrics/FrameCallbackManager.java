/*
 * Drives a self-renewing Choreographer frame callback that stores each frame's timestamp in
 * lastFrameTime and passes it to the registered listeners. The callback pauses while the app is in
 * the background. Setup is deferred to a task posted through ThreadHelper, because
 * Choreographer.getInstance binds to the calling thread's Looper. Only after that task sets
 * choreographerReady are the lifecycle listeners registered and the first callback posted. Each
 * doFrame reposts itself while frameCallbackEnabled holds, so going to the background ends the
 * chain after the callback already queued has run.
 */
package com.meituan.metrics;

import android.view.Choreographer;

import com.meituan.android.common.metricx.helpers.AppLifecycleHelper;
import com.meituan.android.common.metricx.helpers.ThreadHelper;
import com.meituan.android.common.metricx.utils.XLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameCallbackManager implements Choreographer.FrameCallback,
        AppLifecycleHelper.OnForegroundListener, AppLifecycleHelper.OnBackgroundListener {

    public volatile static FrameCallbackManager instance;
    public Choreographer choreographer;
    /**
     * Set only by the deferred setup task once a Choreographer was obtained. onForeground and
     * doFrame skip the Choreographer while it is false, so the null field is never touched before
     * setup or after getInstance failed.
     */
    public boolean choreographerReady;
    public boolean frameCallbackEnabled;
    public List<FrameListener> frameListeners;
    public static volatile long lastFrameTime;

    public interface FrameListener {
        void doFrame(long frameTimeNanos);
    }

    public FrameCallbackManager() {
        // Copy-on-write lets listeners be added or removed from other threads, or from inside a
        // listener, while doFrame iterates, because each iteration walks a snapshot.
        frameListeners = new CopyOnWriteArrayList<>();
        choreographerReady = false;
        ThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    choreographer = Choreographer.getInstance();
                } catch (Throwable th) {
                    XLogger.debugCause("Metricx", "MetricsFrameCallbackManager <init> failed, return!", th);
                }

                if (null == choreographer) {
                    return;
                }
                choreographerReady = true;
                frameCallbackEnabled = AppLifecycleHelper.getInstance().isForeground();
                if (frameCallbackEnabled) {
                    choreographer.postFrameCallback(FrameCallbackManager.this);
                }
                AppLifecycleHelper.getInstance().registerForegroundListener(FrameCallbackManager.this);
                AppLifecycleHelper.getInstance().registerBackgroundListener(FrameCallbackManager.this);
            }
        });
    }

    /**
     * Double-checked locking. Because instance is volatile, a thread that reads it as non-null
     * also sees the fields the constructor set.
     */
    public static FrameCallbackManager getInstance() {
        if (instance == null) {
            synchronized (FrameCallbackManager.class) {
                if (instance == null) {
                    instance = new FrameCallbackManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onForeground() {
        frameCallbackEnabled = true;
        if (choreographerReady) {
            // Any pending callback is removed first so that doFrame runs only once per frame.
            choreographer.removeFrameCallback(this);
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        FrameCallbackManager.lastFrameTime = frameTimeNanos;
        for (FrameListener listener: frameListeners) {
            listener.doFrame(frameTimeNanos);
        }
        // A posted frame callback fires only once, so it has to be reposted every frame to keep
        // receiving ticks. After onBackground clears the flag, this repost is skipped and the
        // chain stops.
        if (frameCallbackEnabled && choreographerReady) {
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public void onBackground() {
        frameCallbackEnabled = false;
    }

    public boolean isFrameCallbackEnabled() {
        return frameCallbackEnabled;
    }

    public void addFrameListener(FrameListener frameListener) {
        if (frameListener != null) {
            frameListeners.add(frameListener);
        }
    }

    public void removeFrameListener(FrameListener frameListener) {
        frameListeners.remove(frameListener);
    }

    public static long getLastFrameTime() {
        return lastFrameTime;
    }
}
