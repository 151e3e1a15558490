/*
 * Mutable pair of a token string and a user name, with public fields plus getters and setters, and
 * no JSON mapping or serialization support.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.meituan.robust.ChangeQuickRedirect;

public class CFCATokenInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String token;
    public String userName;

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
