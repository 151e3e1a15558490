/*
 * Chains each activity's window callback through one TouchCallback. Every touch goes first to the
 * TouchTracker, then to each listener added for that activity, and only then to the wrapped
 * callback, whose result is returned.
 */
package com.meituan.metrics.window.callback;

import android.app.Activity;
import android.support.v7.view.WindowCallbackWrapper;
import android.view.MotionEvent;
import android.view.Window;

import com.meituan.metrics.view.event.TouchTracker;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the touches of activities: the window's callback is wrapped once, and every touch it
 * dispatches goes to the touch tracker and to the activity's listeners before the page gets it.
 */
public class WindowCallbackManager {

    private static final WindowCallbackManager INSTANCE = new WindowCallbackManager();

    public static WindowCallbackManager getInstance() {
        return INSTANCE;
    }

    public void addTouchListener(Activity activity, TouchEventListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        TouchCallback touchCallback;
        // A callback that is already a TouchCallback is reused, so adding a second listener does
        // not wrap the window twice and each touch is dispatched only once.
        if (callback instanceof TouchCallback) {
            touchCallback = (TouchCallback) callback;
        } else {
            touchCallback = new TouchCallback(callback, activity);
            window.setCallback(touchCallback);
        }
        touchCallback.listeners.add(listener);
    }

    public static class TouchCallback extends WindowCallbackWrapper {
        /**
         * Copy-on-write, so a listener added while a touch is being dispatched does not disturb
         * the loop that is running.
         */
        final List<TouchEventListener> listeners = new CopyOnWriteArrayList<>();
        /**
         * Held weakly, so the callback does not itself keep the activity alive; once the activity
         * is collected, the tracker and the listeners receive a null activity.
         */
        private final WeakReference<Activity> activityRef;

        TouchCallback(Window.Callback wrapped, Activity activity) {
            super(wrapped);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            Activity activity = activityRef.get();
            TouchTracker.getInstance().onTouchEvent(activity, event);
            for (TouchEventListener listener : listeners) {
                listener.onDispatchTouchEvent(activity, event);
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
