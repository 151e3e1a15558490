package com.meituan.android.cashier.retrofit;

import android.text.TextUtils;

import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.pay.common.payment.data.PayParamKeys;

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
        put(params, PayParamKeys.paytypeId, payParams.payTypeId);
        put(params, "bank_type", payParams.bankType);
        put(params, "campaign_id", payParams.campaignId);
        put(params, PayParamKeys.cashticketCode, payParams.couponCode);
        put(params, "privilege_id", payParams.privilegeId);
        put(params, "combine_type", payParams.combineType);
        put(params, "upsepay_type", payParams.upsepayType);
        put(params, PayParamKeys.bonusPointsSwitchs, payParams.pointSwitches);
        put(params, "pay_money", payParams.payMoney > 0 ? String.valueOf(payParams.payMoney) : null);
        put(params, "installment_period", payParams.period > 0 ? String.valueOf(payParams.period) : null);
        put(params, "money_changed", payParams.moneyChanged != 0 ? String.valueOf(payParams.moneyChanged) : null);
        put(params, "from_select_bankcard", payParams.fromSelectBankCard != 0 ? String.valueOf(payParams.fromSelectBankCard) : null);
        put(params, "nopasswordpay", payParams.canUseNoPwdPay ? "1" : null);
        return params;
    }

    private static void put(HashMap<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
