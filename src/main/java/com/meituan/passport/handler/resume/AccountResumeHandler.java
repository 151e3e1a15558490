package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The step that would take the server's account states (an account to choose or unlock).
 * Stand-in: the server's pages are not here, so the error goes on.
 */
public class AccountResumeHandler<T> extends ResumeHandler<T> {

    public final String state;
    public final String callbackUrl;

    public AccountResumeHandler(FragmentActivity activity, String state, String callbackUrl) {
        super(activity);
        this.state = state;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }
}
