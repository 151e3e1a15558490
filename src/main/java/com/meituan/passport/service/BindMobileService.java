package com.meituan.passport.service;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BindMobileRequest;

import rx.Observable;

/**
 * Signs in with the ticket of the phone the operator bound; the server answers the user.
 */
public class BindMobileService extends LoginRequestService<BindMobileRequest, User> {

    @Override
    protected Observable<User> request(BindMobileRequest request) {
        final String ticket = request.get("ticket");
        final int loginType = request.loginType;
        return Observable.defer(() -> AccountApiFactory.getInstance().create().bindMobileLogin(ticket, loginType));
    }
}
