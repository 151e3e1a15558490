package com.meituan.passport.presenter;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.Param;

import rx.Observable;

/**
 * Asks the account server to unbind the third-party account of a type ("weixin", "tencent") from
 * the signed-in account.
 */
public class UnbindOAuthPresenter extends OAuthPresenter<Param<String>, Result> {

    @Override
    protected Observable<Result> request(Param<String> param) {
        final String type = param == null ? null : param.getValue();
        final String token = UserCenter.getInstance(activity).getToken();
        return Observable.defer(() -> AccountApiFactory.getInstance().create().unbindOAuth(type, token));
    }
}
