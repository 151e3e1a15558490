package com.meituan.passport.oauthlogin.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.converter.ApiExceptionHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OAuthLoginRequest;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.successcallback.SuccessCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs in with a third-party authorization: sends the request to the account server, hands the
 * signed-in user to the success callback, the server's error to the exception handler (a tip of it
 * is shown when the handler passes it on) and any other failure as a tip.
 */
public class OAuthLoginService {

    /**
     * Where the sign-in started, for the statistics.
     */
    public String source;
    public SuccessCallback<User> successCallback;
    public ApiExceptionHandler exceptionHandler;
    private FragmentActivity activity;
    private OAuthLoginRequest request;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setRequest(OAuthLoginRequest request) {
        this.request = request;
    }

    public void execute() {
        if (activity == null || activity.isFinishing() || request == null) {
            return;
        }
        Observable.defer(() -> AccountApiFactory.getInstance().create().oauthLogin(request.buildParams()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuccess, this::onError);
    }

    private void onSuccess(User user) {
        if (successCallback != null && !activity.isFinishing()) {
            successCallback.onSuccess(user, activity);
        }
    }

    private void onError(Throwable error) {
        if (activity.isFinishing()) {
            return;
        }
        // The call adapter hands the account server's ApiException on as the cause of its error.
        if (!(error instanceof ApiException) && error.getCause() instanceof ApiException) {
            error = error.getCause();
        }
        if (error instanceof ApiException && exceptionHandler != null
                && !exceptionHandler.handle((ApiException) error, true)) {
            return;
        }
        OAuthPresenter.showError(activity, error);
    }
}
