package com.meituan.passport.utils;

/**
 * The state of a third-party sign-in that goes through the phone bind: whether the bind page is
 * showing, whether a sign-in is being processed, and whether the phone got bound.
 */
public class OAuthNavigator {

    private static boolean bindPhoneShowing;
    private static boolean processing;
    private static boolean bindSuccess;

    public static void setBindPhoneShowing(boolean showing) {
        bindPhoneShowing = showing;
    }

    public static boolean isBindPhoneShowing() {
        return bindPhoneShowing;
    }

    public static void setProcessing(boolean isProcessing) {
        processing = isProcessing;
    }

    public static boolean isProcessing() {
        return processing;
    }

    public static void setBindSuccess(boolean success) {
        bindSuccess = success;
    }

    public static boolean isBindSuccess() {
        return bindSuccess;
    }
}
