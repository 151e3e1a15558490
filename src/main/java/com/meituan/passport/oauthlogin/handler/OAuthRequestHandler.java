package com.meituan.passport.oauthlogin.handler;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.PassportRequest;

import rx.Observable;

/**
 * The step of a third-party bind that would send the request again once the sign-in server's
 * follow-up (a verification) is done. Stand-in: that follow-up is not here, so the error goes on.
 */
public class OAuthRequestHandler extends ResumeHandler<BindStatus> {

    public final PassportRequest request;
    public final LoginCallback<BindStatus> resultConverter;
    public final ApiErrorCallback exceptionConverter;

    public OAuthRequestHandler(FragmentActivity activity, PassportRequest request, LoginCallback<BindStatus> resultConverter,
                               ApiErrorCallback exceptionConverter) {
        super(activity);
        this.request = request;
        this.resultConverter = resultConverter;
        this.exceptionConverter = exceptionConverter;
    }

    @Override
    public Observable<BindStatus> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }
}
