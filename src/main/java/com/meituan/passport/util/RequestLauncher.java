package com.meituan.passport.util;

import android.support.v4.app.Fragment;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.callback.Callback;
import com.meituan.passport.pojo.BaseResult;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.presenter.OAuthPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The requests of the new-phone step of a phone change: the check of the SMS code and the bind of
 * the checked phone. A reply reaches the callback while the fragment is added; an error is shown
 * in a toast.
 */
public class RequestLauncher {

    /**
     * Checks the SMS code of the request code; the reply's data holds the response code.
     */
    public static void resend(Fragment fragment, Callback<BaseResult<YodaCodeInfo>> callback, String number,
                              String countryCode, String requestCode, String smsCode) {
        launch(fragment, callback, Observable.defer(() -> AccountApiFactory.getInstance().create()
                .verifySmsCode(number, countryCode, requestCode, smsCode)));
    }

    /**
     * Binds the checked phone to the signed-in account; the reply holds the account's new token.
     */
    public static void bind(Callback<Result> callback, Fragment fragment, Mobile mobile, String requestCode,
                            String responseCode, String ticket) {
        final String token = UserCenter.getInstance(fragment.getContext()).getToken();
        launch(fragment, callback, Observable.defer(() -> AccountApiFactory.getInstance().create()
                .rebindMobile(mobile.number, mobile.countryCode, requestCode, responseCode, ticket, token)));
    }

    private static <T> void launch(Fragment fragment, Callback<T> callback, Observable<T> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (fragment.isAdded()) {
                        callback.onSuccess(result);
                    }
                }, e -> {
                    if (fragment.isAdded()) {
                        OAuthPresenter.showError(fragment.getContext(), e);
                    }
                });
    }
}
