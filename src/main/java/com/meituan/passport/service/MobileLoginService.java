package com.meituan.passport.service;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.MobileParams;

import rx.Observable;

/**
 * Signs in with the request's phone and the "smscode" typed for it (with the "requestCode" of the
 * code sent, or of a passed risk check with its "responseCode"); the server answers the signed-in
 * user.
 */
public class MobileLoginService extends LoginRequestService<MobileParams, User> {

    @Override
    protected Observable<User> request(MobileParams params) {
        final Mobile mobile = params.value == null ? new Mobile() : params.value.getValue();
        final String smsCode = params.get("smscode");
        final String requestCode = params.get("requestCode");
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .mobileLogin(mobile.number, mobile.countryCode, smsCode, requestCode, params.get("responseCode")));
    }
}
