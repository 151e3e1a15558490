package com.meituan.passport.presenter;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.params.ModifyPasswordParams;

import rx.Observable;

/**
 * Sends the signed-in user's old and new password to the account server; the server answers the
 * user with the new token and levels.
 */
public class ModifyPasswordPresenter extends OAuthPresenter<ModifyPasswordParams, User> {

    @Override
    protected Observable<User> request(ModifyPasswordParams params) {
        final String oldPassword = params.oldPassword.get();
        final String newPassword = params.newPassword.get();
        final String extra = params.extra == null ? null : params.extra.get();
        final String token = UserCenter.getInstance(activity).getToken();
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .modifyPassword(oldPassword, newPassword, extra, token));
    }
}
