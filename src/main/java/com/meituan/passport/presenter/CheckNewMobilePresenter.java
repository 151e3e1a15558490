package com.meituan.passport.presenter;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.BindInfo2;

import rx.Observable;

/**
 * Checks the new phone of a phone change with the codes and ticket of the risk check; the server
 * answers the request code of the SMS verification of the new phone.
 */
public class CheckNewMobilePresenter extends OAuthPresenter<BindInfo2, String> {

    @Override
    protected Observable<String> request(BindInfo2 params) {
        final Mobile mobile = params.mobile.get();
        final String requestCode = params.getExtraValue("requestCode");
        final String responseCode = params.getExtraValue("responseCode");
        final String ticket = params.getExtraValue("ticket");
        final String confirm = params.getExtraValue("confirm");
        final String token = UserCenter.getInstance(activity).getToken();
        return Observable.defer(() -> AccountApiFactory.getInstance().create()
                .checkNewMobile(mobile.number, mobile.countryCode, requestCode, responseCode, ticket, confirm, token))
                .map(result -> result.requestCode);
    }
}
