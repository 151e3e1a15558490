package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;

/**
 * The sign-up of a new account with the ticket of the account identity page.
 */
public class IdentifyTicketRequest<T> {
    public ClickActionUtils<T> userTicket;

    public IdentifyTicketRequest(ClickActionUtils<T> userTicket) {
        this.userTicket = userTicket;
    }
}
