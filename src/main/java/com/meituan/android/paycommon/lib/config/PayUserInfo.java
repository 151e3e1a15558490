package com.meituan.android.paycommon.lib.config;

/**
 * What the pay pages send about the signed-in user besides its token: the extra info that the
 * host hands the pay flow (null while it hands none).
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

    public String getExtraParam() {
        return getExtraInfo();
    }

    /**
     * The signed-in user's ID, as the host's pay provider gives it.
     */
    public String getUserId() {
        return com.meituan.android.paybase.config.PayConfig.getProvider().getUserId();
    }

    /**
     * The signed-in user's token, as the host's pay provider gives it.
     */
    public String getToken() {
        return com.meituan.android.paybase.config.PayConfig.getProvider().getUserToken();
    }
}
