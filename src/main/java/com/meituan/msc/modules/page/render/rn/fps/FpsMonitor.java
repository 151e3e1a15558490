package com.meituan.msc.modules.page.render.rn.fps;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its callbacks of each frame the main thread draws, with the frame's time in nanoseconds.
 * Frames are watched only while a callback is registered.
 */
public class FpsMonitor implements Choreographer.FrameCallback {
    public static final FpsMonitor INSTANCE = new FpsMonitor();

    public final List<FrameCallback> callbacks = new CopyOnWriteArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FpsMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Whether frames are watched: while any callback is registered.
     */
    public boolean isEnabled() {
        return !callbacks.isEmpty();
    }

    public void addFrameCallback(FrameCallback callback) {
        boolean first = callbacks.isEmpty();
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
            if (first) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A frame still posted from before the callbacks ran out is dropped, so one
                        // frame callback is posted at a time.
                        Choreographer.getInstance().removeFrameCallback(FpsMonitor.this);
                        Choreographer.getInstance().postFrameCallback(FpsMonitor.this);
                    }
                });
            }
        }
    }

    public void removeFrameCallback(FrameCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        for (FrameCallback callback : callbacks) {
            callback.doFrame(frameTimeNanos);
        }
        if (!callbacks.isEmpty()) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public interface FrameCallback {
        void doFrame(long frameTimeNanos);
    }
}
