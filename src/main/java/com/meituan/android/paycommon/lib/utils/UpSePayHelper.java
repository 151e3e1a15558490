package com.meituan.android.paycommon.lib.utils;

/**
 * The state of the UnionPay SE pay of the device, sent with the cashier's parameters. The UnionPay
 * SDK is not in this build, so the state stays unknown (empty).
 */
public final class UpSePayHelper {
    private static final UpSePayHelper INSTANCE = new UpSePayHelper();

    public String payStatus = "";

    public static UpSePayHelper getInstance() {
        return INSTANCE;
    }

    public String getPayStatus() {
        return payStatus;
    }
}
