package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The step that would ask for the account's password when the sign-in server wants it and sign in
 * with the ticket. Stand-in: the server's follow-up is not here, so the error goes on.
 */
public class PasswordResumeHandler<T> extends ResumeHandler<T> {

    public final String userName;
    public final String ticket;
    public final String scene;
    public final LoginCallback<T> resultConverter;
    public final String source;

    public PasswordResumeHandler(FragmentActivity activity, String userName, String ticket, String scene,
                                 LoginCallback<T> resultConverter, String source) {
        super(activity);
        this.userName = userName;
        this.ticket = ticket;
        this.scene = scene;
        this.resultConverter = resultConverter;
        this.source = source;
    }

    public PasswordResumeHandler(FragmentActivity activity, String userName, String scene,
                                 LoginCallback<T> resultConverter, String source) {
        this(activity, userName, null, scene, resultConverter, source);
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }
}
