package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The step that would take the sign-in server's ticket of a follow-up check of the account (of
 * the sign-in type). Stand-in: the server's check is not here, so the error goes on.
 */
public class TicketResumeHandler<T> extends ResumeHandler<T> {

    public final String userName;
    public final int loginType;
    public final String countryCode;
    public final String scene;
    public final String source;

    public TicketResumeHandler(FragmentActivity activity, String userName, int loginType, String countryCode,
                               String scene, String source) {
        super(activity);
        this.userName = userName;
        this.loginType = loginType;
        this.countryCode = countryCode;
        this.scene = scene;
        this.source = source;
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }
}
