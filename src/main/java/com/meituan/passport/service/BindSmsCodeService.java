package com.meituan.passport.service;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsResult;

import rx.Observable;

/**
 * Sends the SMS code for binding the request's phone to the account of its sign-in "ticket"; the
 * answer carries the request code the bind sends back.
 */
public class BindSmsCodeService extends RequestService<MobileParams, SmsResult> {

    @Override
    protected Observable<SmsResult> request(MobileParams params) {
        final Mobile mobile = params.value == null ? new Mobile() : params.value.getValue();
        final String ticket = params.get("ticket");
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .sendBindSmsCode(mobile.number, mobile.countryCode, ticket)
                .map(event -> {
                    SmsResult result = new SmsResult();
                    result.requestCode = event.requestCode;
                    return result;
                }));
    }
}
