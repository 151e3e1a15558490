package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * The server's reply to an account action that returns nothing but its success (and, when the
 * action changed the account's credentials, the user's new token).
 */
@Keep
public class Result {
    public String token;

    public String getToken() {
        return token;
    }
}
