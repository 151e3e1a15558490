/*
 * Gathers the phone, SMS code, "ticket" value, force flag and request code from a PassportRequest2
 * and sends them in one bind call, with no response code.
 */
package com.meituan.passport.service;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.PassportRequest2;

import rx.Observable;

/**
 * Binds the phone with its SMS code to the account of the request's sign-in "ticket"; the server
 * answers the signed-in user.
 */
public class BindPhoneService extends LoginRequestService<PassportRequest2, User> {

    @Override
    protected Observable<User> request(PassportRequest2 request) {
        // Missing holders fall back: an empty Mobile for the phone, null for the code and the
        // request code.
        final Mobile mobile = request.mobile == null ? new Mobile() : request.mobile.getValue();
        final String smsCode = request.smsCode == null ? null : request.smsCode.getValue();
        final String ticket = request.getParamValue("ticket");
        // force is true only when extraFlag holds Boolean.TRUE; a null holder or value gives
        // false.
        final boolean force = request.extraFlag != null && Boolean.TRUE.equals(request.extraFlag.getValue());
        final String requestCode = request.value == null ? null : request.value.getValue();
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .bindMobile(mobile.number, mobile.countryCode, smsCode, ticket, force, requestCode, null));
    }
}
