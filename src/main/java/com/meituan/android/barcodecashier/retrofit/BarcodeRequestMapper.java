/*
 * Builds the HashMap of form fields for the bar-code info and verify-pay requests by reading each
 * getter of the bean and storing its value under a snake_case key through put, which drops null
 * and empty values.
 */
package com.meituan.android.barcodecashier.retrofit;

import android.text.TextUtils;

import com.meituan.android.barcodecashier.barcode.entity.BarcodeInfoRequestBean;
import com.meituan.android.barcodecashier.barcode.entity.VerifyPayRequestBean;

import java.util.HashMap;

/**
 * Turns the bar-code requests into the form fields of {@link BarcodeRequestService}; a value that
 * is not set is not sent. The field names are guessed from the beans' names.
 */
public final class BarcodeRequestMapper {

    private BarcodeRequestMapper() {
    }

    public static HashMap<String, String> toBarcodeInfoParams(BarcodeInfoRequestBean bean) {
        HashMap<String, String> params = new HashMap<>();
        put(params, "pay_type", bean.getPayType());
        put(params, "sub_pay_type", bean.getSubPayType());
        put(params, "bank_card", bean.getBankCard());
        put(params, "action", bean.getAction());
        put(params, "query_token", bean.getQueryToken());
        put(params, "seller_id", bean.getSellerId());
        put(params, "extra_info", bean.getExtraInfo());
        // installed_apps bypasses put: it is always added, as the String.valueOf of the bean's
        // value, so the server gets this key even when every other field is left out.
        params.put("installed_apps", String.valueOf(bean.getInstalledApps()));
        return params;
    }

    public static HashMap<String, String> toVerifyPayParams(VerifyPayRequestBean bean) {
        HashMap<String, String> params = new HashMap<>();
        put(params, "tradeno", bean.getTradeno());
        put(params, "callback_url", bean.getCallbackUrl());
        put(params, "paycode_token", bean.getPaycodeToken());
        put(params, "pay_token", bean.getPayToken());
        put(params, "verify_token", bean.getVerifyToken());
        put(params, "pay_type", bean.getPayType());
        put(params, "paycode_qtoken", bean.getPaycodeQtoken());
        put(params, "bank_card", bean.getBankCard());
        return params;
    }

    private static void put(HashMap<String, String> params, String name, String value) {
        // TextUtils.isEmpty is true for null and "", so both are skipped; a value of " " is not
        // empty and is sent as it is.
        if (!TextUtils.isEmpty(value)) {
            params.put(name, value);
        }
    }
}
