package com.meituan.android.cashier.payer;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paybase.moduleinterface.payment.Payer;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the answer of a payment channel (1 success, 0 failure, -1 cancel) to the screen that
 * started the payment.
 */
public final class PayManager {

    private static final PayManager INSTANCE = new PayManager();

    private final Map<String, Payer> payers = new HashMap<>();

    private OnPayResultListener listener;

    private PayManager() {
        payers.put("qqapppay", new QQPayer());
    }

    public interface OnPayResultListener {
        void onPayResult(String payType, int resultType, PayResult2 payResult);
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the listener for the channel's answer and hands the channel's parameters to the payer
     * of the pay type (QQ wallet: "qqapppay"); the other channel payers are not in the build, so
     * for them no channel app is opened here.
     */
    public void pay(Activity activity, String payType, String url, String payParams, OnPayResultListener listener) {
        this.listener = listener;
        Payer payer = payers.get(payType);
        if (payer != null) {
            payer.pay(activity, payParams, url);
        }
    }

    /**
     * The answer of a screen that a channel payer opened. The payer in the build (QQ wallet) opens
     * no screen for a result (QQ answers through its callback screen), so nothing is reported here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void notifyResult(String payType, int resultType, PayResult2 payResult) {
        OnPayResultListener current = listener;
        if (current != null) {
            current.onPayResult(payType, resultType, payResult);
        }
    }
}
