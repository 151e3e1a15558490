package com.meituan.android.paybase.common.helper;

/**
 * What the pay pages share about the pay under way: whether it goes through the Meituan Pay
 * wallet, and the text shown while a request is sent.
 */
public final class PayCommonHelper {

    private static volatile boolean walletMode;
    private static volatile String errorMessage;

    private PayCommonHelper() {
    }

    public static void setWalletMode(boolean wallet) {
        walletMode = wallet;
    }

    /** The text a page shows with its progress; null for the plain progress. */
    public static String getErrorMessage() {
        return errorMessage;
    }
}
