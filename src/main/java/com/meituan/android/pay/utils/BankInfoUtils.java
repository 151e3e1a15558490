package com.meituan.android.pay.utils;

import android.text.TextUtils;

import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.paybase.utils.CollectionUtils;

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

    /** The old password is to be reset, and the guide saying so has not shown yet. */
    public static boolean needResetPasswordGuide(BankInfo bankInfo) {
        return bankInfo != null && bankInfo.getPasswordProcessInfo() != null
                && !TextUtils.isEmpty(bankInfo.getPasswordProcessInfo().getResetGuideTip())
                && !bankInfo.getPasswordProcessInfo().isShowAlready();
    }

    /** The pay password is to be set first. */
    public static boolean needSetPassword(BankInfo bankInfo) {
        return bankInfo != null && bankInfo.getPasswordProcessInfo() != null;
    }

    /** The pay password is asked. */
    public static boolean needVerifyPassword(BankInfo bankInfo) {
        return bankInfo != null && bankInfo.getCheckPayPasswordInfo() != null;
    }

    /** The card's fields are asked. */
    public static boolean needSignFactors(BankInfo bankInfo) {
        return bankInfo != null && !CollectionUtils.isEmpty(bankInfo.getFactors());
    }

    /** A card is to be chosen. */
    public static boolean needSelectBank(BankInfo bankInfo) {
        return bankInfo != null && !CollectionUtils.isEmpty(bankInfo.getBanks());
    }

    /** The points the pay may be reduced by are offered. */
    public static boolean needPointDeduct(BankInfo bankInfo) {
        return bankInfo != null && bankInfo.getPointLabel() != null;
    }

    /** The page stands in place of the one it refreshes, so Back does not return to the old one. */
    public static boolean shouldSkipBackStack(BankInfo bankInfo) {
        return bankInfo != null && bankInfo.isNeedRefresh();
    }
}
