/*
 * Clears the passport session when the server answers the session-reset code, then always hands
 * the same error on as an error observable, so later steps and the error handlers still see it;
 * errors with other codes pass through untouched.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.utils.PassportSession;

import rx.Observable;

/**
 * The step that takes the server's session reset: the reports' session goes, and the error goes
 * on to the next step.
 */
public class SessionResumeHandler<T> extends ResumeHandler<T> {

    public final LoginCallback<T> resultConverter;
    public final LoginCallback converter;
    public final String state;
    public final String action;

    public SessionResumeHandler(FragmentActivity activity, LoginCallback<T> resultConverter, LoginCallback converter,
                                String state, String action) {
        super(activity);
        this.resultConverter = resultConverter;
        this.converter = converter;
        this.state = state;
        this.action = action;
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        // The null check comes first because a null exception has no code to read; resetSession
        // uses the activity passed to this call.
        if (exception != null && exception.code == BabelErrorLog.CODE_SESSION_RESET) {
            PassportSession.getInstance().resetSession(activity);
        }
        return Observable.error(exception);
    }
}
