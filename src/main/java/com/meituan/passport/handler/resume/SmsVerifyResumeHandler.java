package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The step that would ask the user for the SMS code (and password) the sign-in server wants and
 * send the request again through the callback. Stand-in: the server's verification is not here,
 * so the error goes on.
 */
public class SmsVerifyResumeHandler<T> extends ResumeHandler<T> {

    public final SmsVerifyCallback<T> callback;
    public final String scene;
    public final String source;

    public SmsVerifyResumeHandler(FragmentActivity activity, SmsVerifyCallback<T> callback, String scene, String source) {
        super(activity);
        this.callback = callback;
        this.scene = scene;
        this.source = source;
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }

    public interface SmsVerifyCallback<T> {
        Observable<T> createObservable(String smsCode, String password);
    }
}
