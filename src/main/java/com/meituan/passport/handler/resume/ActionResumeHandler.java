package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * The step that would follow the sign-in server's action (a page it names) and then answer the
 * sign-in. Stand-in: the server's pages are not here, so the error goes on.
 */
public class ActionResumeHandler<T> extends ResumeHandler<T> {

    public final LoginCallback<T> resultConverter;
    public final LoginCallback converter;
    public final String callbackUrl;
    public final String state;
    public final String action;

    public ActionResumeHandler(FragmentActivity activity, LoginCallback<T> resultConverter, LoginCallback converter,
                               String callbackUrl, String state, String action) {
        super(activity);
        this.resultConverter = resultConverter;
        this.converter = converter;
        this.callbackUrl = callbackUrl;
        this.state = state;
        this.action = action;
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        return Observable.error(exception);
    }
}
