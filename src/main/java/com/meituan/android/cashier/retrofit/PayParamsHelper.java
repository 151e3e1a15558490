package com.meituan.android.cashier.retrofit;

import android.text.TextUtils;

import com.meituan.android.cashier.model.params.PayParams;

import java.util.HashMap;

/**
 * Turns the cashier's PayParams into the form fields of a pay request; fields without a value are
 * left out.
 */
public final class PayParamsHelper {

    private PayParamsHelper() {
    }

    public static HashMap<String, String> buildRequestParams(PayParams payParams, String deviceInfo) {
        HashMap<String, String> params = new HashMap<>();
        put(params, "tradeno", payParams.tradeNo);
        put(params, "pay_token", payParams.payToken);
        put(params, "pay_type", payParams.payType);
        put(params, "cashier_type", payParams.cashierType);
        put(params, "bankcard", payParams.bankCard);
        put(params, "sms_code", payParams.smsCode);
        put(params, "device_info", deviceInfo);
        return params;
    }

    private static void put(HashMap<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
