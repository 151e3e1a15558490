package com.meituan.android.mrn.debug;

import android.view.Choreographer;
import android.view.View;

import com.facebook.react.modules.core.ChoreographerCompat;

/**
 * The frame rate of the screen a debug view is on: frames counted through the React choreographer
 * while the view is attached, the rate of each full second kept in {@link #fps}.
 */
public class FpsMonitor implements Choreographer.FrameCallback, View.OnAttachStateChangeListener {
    public static final long SECOND_NANOS = 1000000000L;

    public final View view;
    public final ChoreographerCompat choreographer;
    public long windowStartNanos;
    public int frameCount;
    public int fps;

    public FpsMonitor(View view, ChoreographerCompat choreographer) {
        this.view = view;
        this.choreographer = choreographer;
        view.addOnAttachStateChangeListener(this);
        if (view.isAttachedToWindow()) {
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (windowStartNanos == 0) {
            windowStartNanos = frameTimeNanos;
        } else {
            frameCount++;
            long elapsed = frameTimeNanos - windowStartNanos;
            if (elapsed >= SECOND_NANOS) {
                fps = (int) (frameCount * SECOND_NANOS / elapsed);
                frameCount = 0;
                windowStartNanos = frameTimeNanos;
            }
        }
        choreographer.postFrameCallback(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        windowStartNanos = 0;
        frameCount = 0;
        choreographer.postFrameCallback(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        choreographer.removeFrameCallback(this);
    }
}
