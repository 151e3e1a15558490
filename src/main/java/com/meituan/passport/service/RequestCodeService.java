package com.meituan.passport.service;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;

import rx.Observable;

/**
 * Asks for the SMS code of a sign-in with the request's phone (with the recommended account's
 * "token" when there is one, and the "requestCode" and "responseCode" of a passed risk check); the
 * answer tells the code page how to go on.
 */
public class RequestCodeService extends RequestService<MobileParams, SmsRequestCode> {

    @Override
    protected Observable<SmsRequestCode> request(MobileParams params) {
        final Mobile mobile = params.value == null ? new Mobile() : params.value.getValue();
        final String token = params.get("token");
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .requestLoginCode(mobile.number, mobile.countryCode, token, params.get("requestCode"), params.get("responseCode")));
    }
}
