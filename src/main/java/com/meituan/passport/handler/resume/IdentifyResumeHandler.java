package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The step that would confirm the account's identity with the ticket when the sign-in server asks
 * for it and then answer the sign-in. Stand-in: the server's follow-up is not here, so the error
 * goes on.
 */
public class IdentifyResumeHandler<T> extends ResumeHandler<T> {

    public final LoginCallback<T> resultConverter;
    public final LoginCallback converter;
    public final String ticket;
    public final String countryCode;
    public final String scene;
    public final String source;

    public IdentifyResumeHandler(FragmentActivity activity, LoginCallback<T> resultConverter, LoginCallback converter,
                                 String ticket, String countryCode, String scene, String source) {
        super(activity);
        this.resultConverter = resultConverter;
        this.converter = converter;
        this.ticket = ticket;
        this.countryCode = countryCode;
        this.scene = scene;
        this.source = source;
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }
}
