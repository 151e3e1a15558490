package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * Reports to skyeye how the account check that the sign-in server asks for (any check but the human one)
 * went: passed, or failed with the check's code or cancelled (the event says which), on the first
 * try or not.
 */
public class SecondYodaVerifyModule {

    public static final String MODULE = "second_yoda_verify";

    public static void reportSuccess(String loginType, boolean firstAttempt) {
        new ExceptionMonitorModule(MODULE).reportVerifySuccess(loginType, firstAttempt);
    }

    public static void reportFailure(int code, String message, String loginType, boolean firstAttempt, String event) {
        new ExceptionMonitorModule(MODULE).reportVerifyFailure(code, message, loginType, firstAttempt, event);
    }
}
