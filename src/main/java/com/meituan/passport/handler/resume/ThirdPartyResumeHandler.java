package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The step of a third-party sign-in that would repeat it through the callback once a captcha
 * verification gave its two ids. Stand-in: the verification page of the sign-in server is not
 * here, so the error goes on.
 */
public class ThirdPartyResumeHandler<T> extends ResumeHandler<T> {

    public final ResumeCallback<T> callback;
    public final String state;
    public final String action;

    public ThirdPartyResumeHandler(FragmentActivity activity, ResumeCallback<T> callback, String state, String action) {
        super(activity);
        this.callback = callback;
        this.state = state;
        this.action = action;
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }

    public interface ResumeCallback<T> {
        Observable<T> verify(String gtCaptchaId, String captchaId);
    }
}
