package com.meituan.passport.service;

/**
 * The kinds of request that {@link com.meituan.passport.Passport#getService(int)} makes.
 */
public final class ServiceType {
    /** Binds a phone with its SMS code to the account of a sign-in ticket. */
    public static final int TYPE_BIND_PHONE = 1;
    /** Sends the SMS code for binding a phone. */
    public static final int TYPE_BP_SEND_SMS_CODE = 2;
    /** Signs in with the ticket of a phone the operator bound. */
    public static final int TYPE_BIND_MOBILE_LOGIN = 3;
    /** Signs in with the account's password (and the recommended account's token). */
    public static final int TYPE_ACCOUNT_LOGIN = 4;
    /** Asks for the SMS code of a sign-in with the phone. */
    public static final int TYPE_REQUESTCODE = 5;
    /** Answers "is me" on the account identity page with the sign-in's values. */
    public static final int TYPE_IDENTIFY_VERIFICATION_SERVICE = 6;
    /** Signs up a new account with the ticket of the account identity page. */
    public static final int TYPE_IDENTIFY_VERIFICATION = 7;
    /** Signs in with the phone and its SMS code. */
    public static final int TYPE_MOBILE_LOGIN = 8;

    private ServiceType() {
    }
}
