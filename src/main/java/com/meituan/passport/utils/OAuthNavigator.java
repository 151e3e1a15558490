package com.meituan.passport.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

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

    /**
     * Opens the host's authorization of the third party (its type and name), whose result comes
     * back to the page under request code 1; nothing opens without the host's hook.
     */
    public static void startOAuth(Fragment fragment, String type, String name) {
        Intent intent = ServiceLoaderUtils.getOAuthIntent(type);
        if (fragment != null && intent != null) {
            fragment.startActivityForResult(intent, 1);
        }
    }

    public static boolean isWeixinPlatform(String platform) {
        return "weixin".equals(platform);
    }

    public static boolean isQqPlatform(String platform) {
        return "tencent".equals(platform);
    }
}
