package com.meituan.passport.utils;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.handler.exception.ErrorHandler;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs passport's requests off the main thread and hands their answer back on it.
 */
public class AsyncTaskRunner {

    /**
     * Asks the account server for the WeChat user info of an authorization (its token and secret)
     * for the signed-in user; the answer goes to the callback, a failure to the error handler.
     * Nothing is handed on once the activity is finishing.
     */
    public static void runAsync(final ResultCallback<Object> callback, final ErrorHandler errorHandler,
                                final FragmentActivity activity, final String oauthToken, final String oauthSecret) {
        final String token = UserCenter.getInstance(activity).getToken();
        Observable.defer(() -> AccountApiFactory.getInstance().create()
                .oauthUserInfo("weixin", oauthToken, oauthSecret, token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!activity.isFinishing() && callback != null) {
                        callback.onResult(result);
                    }
                }, error -> {
                    if (!activity.isFinishing() && errorHandler != null) {
                        errorHandler.handle(error);
                    }
                });
    }
}
