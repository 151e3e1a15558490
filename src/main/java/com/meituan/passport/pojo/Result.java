package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * The server's reply to an account action that returns nothing but its success (and, when the
 * action changed the account's credentials, the user's new token).
 */
@Keep
public class Result {
    public String token;
    /**
     * Given by a token refresh: the sign-in ticket and, when the refresh asked for a ticket, the
     * account's phone, name, avatar and whether the name is the system's.
     */
    public String loginAuthTicket;
    public String phoneNum;
    public String userName;
    public String avatarUrl;
    public boolean isSystemUsername;

    public String getToken() {
        return token;
    }

    public String getLoginAuthTicket() {
        return loginAuthTicket;
    }
}
