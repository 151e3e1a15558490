package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The step that would bind a phone when the sign-in server wants one for the account and then
 * answer the sign-in. Stand-in: the server's follow-up is not here, so the error goes on.
 */
public class PhoneResumeHandler<T> extends ResumeHandler<T> {

    public final LoginCallback<T> resultConverter;
    public final LoginCallback converter;
    public final String scene;
    public final String source;

    public PhoneResumeHandler(FragmentActivity activity, LoginCallback<T> resultConverter, LoginCallback converter,
                              String scene, String source) {
        super(activity);
        this.resultConverter = resultConverter;
        this.converter = converter;
        this.scene = scene;
        this.source = source;
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }
}
