package com.meituan.passport.presenter;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.request.RiskCheckParams;

import rx.Observable;

/**
 * Checks the risk of changing the phone of the signed-in account; the server answers the ticket
 * of the change and, when it asks for one, the request code of an extra verification.
 */
public class RiskCheckPresenter extends OAuthPresenter<RiskCheckParams, Ticket> {

    @Override
    protected Observable<Ticket> request(RiskCheckParams params) {
        final String token = UserCenter.getInstance(activity).getToken();
        return Observable.defer(() -> AccountApiFactory.getInstance().create().riskCheck(token));
    }
}
