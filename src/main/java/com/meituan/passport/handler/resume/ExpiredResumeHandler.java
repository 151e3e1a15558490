package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The step that would take an expired sign-in (the server's page to sign in again, of the
 * sign-in type). Stand-in: the server's page is not here, so the error goes on.
 */
public class ExpiredResumeHandler<T> extends ResumeHandler<T> {

    public final String userName;
    public final int loginType;
    public final String callbackUrl;
    public final String state;
    public final String action;

    public ExpiredResumeHandler(FragmentActivity activity, String userName, int loginType, String callbackUrl,
                                String state, String action) {
        super(activity);
        this.userName = userName;
        this.loginType = loginType;
        this.callbackUrl = callbackUrl;
        this.state = state;
        this.action = action;
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }
}
