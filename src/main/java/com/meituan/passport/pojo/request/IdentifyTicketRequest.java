package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;

/**
 * A request that carries one value: the ticket of the account identity page (its sign-up), the
 * third-party authorization of a sign-in or bind.
 */
public class IdentifyTicketRequest<T> extends PassportRequest {
    public ClickActionUtils<T> userTicket;

    public IdentifyTicketRequest(ClickActionUtils<T> userTicket) {
        this.userTicket = userTicket;
    }
}
