package com.meituan.passport.presenter;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.request.Param;

import rx.Observable;

/**
 * Sends a third-party authorization to the account server to bind that account to the signed-in
 * one; the server answers the binding.
 */
public class BindOAuthPresenter extends OAuthPresenter<Param<OAuthResult>, BindStatus> {

    @Override
    protected Observable<BindStatus> request(Param<OAuthResult> param) {
        final OAuthResult result = param.getValue();
        final String token = UserCenter.getInstance(activity).getToken();
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .bindOAuth(result.type, result.token, result.secret, token));
    }
}
