/*
 * Wraps a screen's sign-in callback so that a reply arriving after the screen has been collected
 * or is finishing is dropped.
 */
package com.meituan.passport.successcallback;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginCallback;

import java.lang.ref.WeakReference;

/**
 * Hands a request's answer on to the screen's callback while the screen is still there.
 */
public class ResultCallback<T> implements LoginCallback<T> {

    /**
     * A weak reference, so the pending request does not keep the activity alive.
     */
    private final WeakReference<FragmentActivity> activityRef;
    private final LoginCallback<T> callback;

    public ResultCallback(FragmentActivity activity, LoginCallback<T> callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void onSuccess(T result) {
        FragmentActivity activity = activityRef.get();
        // A null callback also drops the answer silently.
        if (activity != null && !activity.isFinishing() && callback != null) {
            callback.onSuccess(result);
        }
    }
}
