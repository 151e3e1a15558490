package com.meituan.android.cashier.base.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.paybase.utils.WebNavigator;

/**
 * Helpers of the cashier's pages.
 */
public final class CashierUtils {

    /** A UnionPay SE payment was started in this process; nothing in the build reads it yet. */
    private static boolean upsePayMarked;

    private CashierUtils() {
    }

    public static void markUpsePay() {
        upsePayMarked = true;
    }

    /**
     * After a paid order: the merchant's result page (the callback url) opens when there is one,
     * and the cashier screen answers its caller paid (its result carries the order's extra data);
     * another screen just closes.
     */
    public static void jumpToPayResultPage(String extraData, Activity activity, String callbackUrl) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(callbackUrl)) {
            WebNavigator.openUrl(activity, callbackUrl);
        }
        if (activity instanceof MTCashierActivity) {
            ((MTCashierActivity) activity).setPayResultExtra(extraData);
            ((MTCashierActivity) activity).onPaySuccess(null);
        } else {
            activity.finish();
        }
    }
}
