/*
 * Distinct integer codes 1 to 9, one per account action, such as renaming, password change, phone
 * and third-party binding, phone-change checks and third-party sign-in.
 */
package com.meituan.passport.presenter;

/**
 * The account actions that PresenterFactory makes presenters for.
 */
public class ActionType {

    public static final int TYPE_MODIFY_USER_NAME = 1;
    public static final int TYPE_MODIFY_PASSWORD = 2;
    public static final int TYPE_BIND_PHONE = 3;
    public static final int TYPE_BP_SEND_SMS_CODE = 4;
    public static final int TYPE_BIND_OAUTH = 5;
    public static final int TYPE_UNBIND_OAUTH = 6;
    public static final int TYPE_RP_RISK_CHECK = 7;
    public static final int TYPE_RP_CHECK_NEW_MOBILE = 8;
    public static final int TYPE_OAUTH_LOGIN = 9;
}
