package com.meituan.passport.presenter;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.Param;

import rx.Observable;

/**
 * Sends the signed-in user's new name to the account server; the server answers the user as
 * changed.
 */
public class ModifyUserNamePresenter extends OAuthPresenter<Param<String>, User> {

    @Override
    protected Observable<User> request(Param<String> param) {
        final String userName = param == null ? null : param.getValue();
        final String token = UserCenter.getInstance(activity).getToken();
        return Observable.defer(() -> AccountApiFactory.getInstance().create().modifyUserName(userName, token));
    }
}
