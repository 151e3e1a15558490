package com.meituan.android.pay.process;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.fragment.FragmentNavigator;
import com.meituan.android.pay.fragment.NoPasswordPayFragment;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.ntv.sign.SignPayCenter;
import com.meituan.android.pay.utils.BankInfoUtils;
import com.meituan.android.paybase.retrofit.PayException;

/**
 * Takes the server's answer to a step of the native pay: an answer that says paid closes the pay
 * screen paid; one offering the pay without password shows that offer; one asking for a step shows
 * its page (SignPayCenter). Any other answer, or none, closes the screen without saying so.
 */
public final class PayFlowHelper {

    private PayFlowHelper() {
    }

    public static void handleBankInfo(Activity activity, BankInfo bankInfo) {
        if (bankInfo != null && bankInfo.isPayed()) {
            PayActivity.handlePaySuccess(activity);
        } else if (bankInfo != null && bankInfo.getNoPasswordPay() != null && activity instanceof FragmentActivity) {
            FragmentNavigator.replaceFragment((FragmentActivity) activity, NoPasswordPayFragment.newInstance(bankInfo), bankInfo);
        } else if (activity instanceof FragmentActivity && (BankInfoUtils.needSetPassword(bankInfo)
                || BankInfoUtils.needVerifyPassword(bankInfo) || BankInfoUtils.needSignFactors(bankInfo)
                || BankInfoUtils.needSelectBank(bankInfo) || BankInfoUtils.needPointDeduct(bankInfo))) {
            new SignPayCenter((FragmentActivity) activity).process(bankInfo);
        } else {
            PayActivity.finishPay(activity);
        }
    }

    /**
     * An answer of the server to a step: a card's answer as above; any other ends the pay.
     */
    public static void handleResult(FragmentActivity activity, Object result) {
        handleBankInfo(activity, result instanceof BankInfo ? (BankInfo) result : null);
    }

    /**
     * An answer to a step taken on a desk: its failure ends the pay with its message (the desk has
     * no page of its own for it); any other answer as {@link #handleResult}.
     */
    public static void handleDeskResult(FragmentActivity activity, Object result) {
        if (result instanceof PayException) {
            PayActivity.finishWithException(activity, (PayException) result);
        } else {
            handleResult(activity, result);
        }
    }
}
