package com.meituan.passport.service;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.IdentifyTicketRequest;

import rx.Observable;

/**
 * Signs up a new account with the ticket of the account identity page; the server answers the
 * user.
 */
public class IdentifyTicketService extends RequestService<IdentifyTicketRequest<String>, User> {

    @Override
    protected Observable<User> request(IdentifyTicketRequest<String> request) {
        final String userTicket = request.userTicket == null ? null : request.userTicket.getValue();
        return Observable.defer(() -> AccountApiFactory.getInstance().create().identifySignUp(userTicket));
    }
}
