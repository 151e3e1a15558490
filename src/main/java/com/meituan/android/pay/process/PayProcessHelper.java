package com.meituan.android.pay.process;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.utils.PayErrorHandler;
import com.meituan.android.pay.utils.PayLoadingUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.password.verifypassword.PasswordVerifyCallback;

import java.util.HashMap;

/**
 * Starts the native pay's flows on the pay screen.
 */
public final class PayProcessHelper {

    public static final int REQ_NATIVE_SIGN_PAY = 228;

    private PayProcessHelper() {
    }

    /**
     * The native sign pay: the screen's "launch_url" is asked for the first step; its answer goes
     * on as a step's answer, a failure shows as the pay's error.
     */
    public static void startNativeSignPay(final FragmentActivity activity) {
        PayActivity.startRequest(PaymentUtils.getParam(activity, "launch_url"), null, null, REQ_NATIVE_SIGN_PAY,
                stepCallback(activity, null));
    }

    /**
     * A step's page sends what it asked (the password, the card chosen, ...) to the step's url; the
     * answer goes on as the first step's. A failure goes to the page first (page may be null): what
     * it does not show itself shows as the pay's error.
     */
    public static void submitStep(FragmentActivity activity, String url, HashMap<String, String> params,
            HashMap<String, String> extraParams, PasswordVerifyCallback page) {
        PayActivity.startRequest(url, params, extraParams, REQ_NATIVE_SIGN_PAY, stepCallback(activity, page));
    }

    private static PayRequestCallback stepCallback(final FragmentActivity activity, final PasswordVerifyCallback page) {
        return new PayRequestCallback() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result instanceof BankInfo) {
                    PayBankProcessor.processBankInfo(activity, (BankInfo) result);
                }
                PayFlowHelper.handleResult(activity, result);
            }

            @Override
            public void onError(int requestCode, Exception error) {
                if (page == null || !page.handleException(error)) {
                    PayErrorHandler.handleException(activity, error, 3);
                }
            }

            @Override
            public void onStartLoading(int requestCode) {
                PayLoadingUtils.showLoading(activity);
            }

            @Override
            public void onStopLoading(int requestCode) {
                PayLoadingUtils.hideLoading(activity, false, null);
            }
        };
    }
}
