package com.meituan.android.pay.utils;

import com.meituan.android.pay.model.bean.BankInfo;

/**
 * Reads what the server's answer to a step of the native pay asks for next.
 */
public final class BankInfoUtils {

    private BankInfoUtils() {
    }

    /** An answer the desk cannot take: there is none. */
    public static boolean isDeskExcluded(BankInfo bankInfo) {
        return bankInfo == null;
    }
}
