package com.meituan.passport.service;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.IdentifyRequest;

import java.util.Map;

import rx.Observable;

/**
 * The "is me" answer of the account identity page; the server answers the user.
 */
public class IdentifyVerificationService extends RequestService<IdentifyRequest, User> {

    @Override
    protected Observable<User> request(IdentifyRequest request) {
        final Map<String, Object> params = request.toMap();
        return Observable.defer(() -> AccountApiFactory.getInstance().create().identifyVerify(params));
    }
}
