package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.pojo.Mobile;

/**
 * The values of a sign-in with the phone's SMS code: the phone, the request code of the code sent
 * (empty until one is asked for) with its action, and whether the user agreed to sign in on the
 * account the phone belongs to.
 */
public class BaseRequestParams extends PassportRequest {
    public ClickActionUtils<Mobile> phone;
    /** The request code of the SMS code sent. */
    public ClickActionUtils<String> smsCode;
    public int action;
    public ClickActionUtils<Boolean> authConfirmFlag;
    public boolean loginAuthConfirm;
}
