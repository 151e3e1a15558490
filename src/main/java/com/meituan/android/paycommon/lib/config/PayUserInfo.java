package com.meituan.android.paycommon.lib.config;

/**
 * The signed-in user as the pay requests send it. The host app hands the pay library no extra
 * user info, so that field of a request stays empty.
 */
public final class PayUserInfo {

    private static final PayUserInfo INSTANCE = new PayUserInfo();

    private PayUserInfo() {
    }

    public static PayUserInfo getInstance() {
        return INSTANCE;
    }

    public String getExtraInfo() {
        return null;
    }
}
