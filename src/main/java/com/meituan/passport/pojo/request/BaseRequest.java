package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.pojo.Mobile;

import java.util.Map;

/**
 * The account sign-in request: the mobile number, the password and the recommend token, each as
 * the user gave it. Subclasses choose what they send in fillParams.
 */
public class BaseRequest extends PassportRequest {
    public ClickActionUtils<Mobile> mobile;
    public ClickActionUtils<String> password;
    public ClickActionUtils<String> token;
    /** The account's ticket that the sign-in's verification steps go on with. */
    public String ticket;

    @Override
    public void addOperatorParams(Map<String, Object> params) {
        fillParams(params);
    }

    /**
     * Sends the password and the token; fields not given are left out.
     */
    public void fillParams(Map<String, Object> parameter) {
        if (password != null) {
            putParam(parameter, "password", password.getValue());
        }
        if (token != null) {
            putParam(parameter, "token", token.getValue());
        }
    }

    @Override
    public void clearAll() {
        if (mobile != null) {
            mobile.clear();
        }
        if (password != null) {
            password.clear();
        }
        if (token != null) {
            token.clear();
        }
    }
}
