package com.meituan.passport.service;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BaseRequest;

import java.util.Map;

import rx.Observable;

/**
 * Signs in with the request's password and the recommended account's token; the server answers
 * the signed-in user.
 */
public class AccountLoginService extends LoginRequestService<BaseRequest, User> {

    @Override
    protected Observable<User> request(BaseRequest request) {
        final Map<String, Object> params = request.buildParams();
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .loginv7(params, null, null, null, null));
    }
}
