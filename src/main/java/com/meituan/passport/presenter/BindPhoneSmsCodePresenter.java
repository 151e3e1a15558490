/*
 * Reads the phone and the "ticket" extra value and sends one request for the bind SMS code; the
 * answer is the server's CodeSentEvent.
 */
package com.meituan.passport.presenter;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.BindInfo2;
import com.meituan.passport.pojo.response.CodeSentEvent;

import rx.Observable;

/**
 * Asks the account server to send an SMS code to the phone to bind.
 */
public class BindPhoneSmsCodePresenter extends OAuthPresenter<BindInfo2, CodeSentEvent> {

    @Override
    protected Observable<CodeSentEvent> request(BindInfo2 params) {
        final Mobile mobile = params.mobile.get();
        final String ticket = params.getExtraValue("ticket");
        // defer postpones the API call until subscription, which the base class makes on the io
        // scheduler.
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .sendBindSmsCode(mobile.number, mobile.countryCode, ticket));
    }
}
