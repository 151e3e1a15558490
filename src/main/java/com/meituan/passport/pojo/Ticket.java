package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * The server's reply to a risk check of the signed-in account: the ticket the following steps
 * carry, and the request code of the extra verification the server asks for (empty when none).
 */
@Keep
public class Ticket {
    public String ticket;
    public String requestCode;
}
