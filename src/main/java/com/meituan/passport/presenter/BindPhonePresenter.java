/*
 * Reads the phone, SMS code, ticket and optional codes from the bind parameters when the button is
 * pressed, then sends them all in one bind call.
 */
package com.meituan.passport.presenter;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BindParams;

import rx.Observable;

/**
 * Binds the phone with its SMS code to the account of the sign-in ticket; the server answers the
 * signed-in user.
 */
public class BindPhonePresenter extends OAuthPresenter<BindParams, User> {

    @Override
    protected Observable<User> request(BindParams params) {
        final Mobile mobile = params.mobile.get();
        final String smsCode = params.smsCode.get();
        final String ticket = params.getExtraValue("ticket");
        // A missing force holder, or any value but TRUE, counts as false.
        final boolean force = params.force != null && Boolean.TRUE.equals(params.force.get());
        // The request code may be absent and is then sent as null; the response code is passed as
        // stored.
        final String requestCode = params.requestCode == null ? null : params.requestCode.get();
        final String responseCode = params.responseCode;
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .bindMobile(mobile.number, mobile.countryCode, smsCode, ticket, force, requestCode, responseCode));
    }
}
