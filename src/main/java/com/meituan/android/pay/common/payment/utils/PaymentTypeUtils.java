package com.meituan.android.pay.common.payment.utils;

import android.text.TextUtils;

/**
 * The kinds of a payment by its pay type: the pay types are the ones the tree's pay pages name
 * ("cardpay" pays with a card to be added, "bankpay" with a bound card, "bankselectpay" with a card
 * chosen from the bank list, "creditpay", "combinevaluecardpay").
 */
public final class PaymentTypeUtils {

    private PaymentTypeUtils() {
    }

    public static boolean isCombineValueCard(String payType) {
        return TextUtils.equals("combinevaluecardpay", payType);
    }

    public static boolean isCreditPay(String payType) {
        return TextUtils.equals("creditpay", payType);
    }

    public static boolean isNewCard(String payType) {
        return TextUtils.equals("cardpay", payType);
    }

    public static boolean isBankCard(String payType) {
        return TextUtils.equals("bankpay", payType);
    }

    public static boolean isBankSelectedPay(String payType) {
        return TextUtils.equals("bankselectpay", payType);
    }

    /**
     * Whether a payment's row leaves out its card's name extension: the combined value card, whose
     * card is shown in a row of its own (a guess: no caller tells which types hide it).
     */
    public static boolean shouldHideNameExt(String payType) {
        return isCombineValueCard(payType);
    }
}
