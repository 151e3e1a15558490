package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import java.lang.ref.WeakReference;

import rx.Observable;

/**
 * A step of the chain that tries to resume a request after the server answered an error: it
 * answers the request's result anew, or hands the error on (an error observable) to the next step.
 */
public abstract class ResumeHandler<T> {

    public final WeakReference<FragmentActivity> activityRef;

    public ResumeHandler(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public abstract Observable<T> errorResume(ApiException exception, FragmentActivity activity);
}
