package com.meituan.passport.oauthlogin.handler;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.pojo.BindStatus;

import rx.Observable;

/**
 * The step of a third-party bind that would take the server's answer that the authorization is
 * bound to another account (and bind it here once the user confirms). Stand-in: the server's
 * confirmation is not here, so the error goes on.
 */
public class OAuthResultHandler extends ResumeHandler<BindStatus> {

    public final OAuthInfo authInfo;
    public final LoginCallback<BindStatus> resultConverter;
    public final ApiErrorCallback exceptionConverter;

    public OAuthResultHandler(FragmentActivity activity, OAuthInfo authInfo, LoginCallback<BindStatus> resultConverter,
                              ApiErrorCallback exceptionConverter) {
        super(activity);
        this.authInfo = authInfo;
        this.resultConverter = resultConverter;
        this.exceptionConverter = exceptionConverter;
    }

    @Override
    public Observable<BindStatus> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }
}
