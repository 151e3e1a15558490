package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The first step of a screen's request: once the screen is gone (or finishing) the error ends
 * there quietly, as nobody is left to show it to; otherwise it goes on.
 */
public class ActivityResumeHandler<T> extends ResumeHandler<T> {

    public ActivityResumeHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return Observable.empty();
        }
        return Observable.error(exception);
    }
}
