package com.meituan.android.paymentchannel.utils;

import android.content.Context;

import com.meituan.android.paybase.utils.SdkStorage;

/**
 * The phone vendor's UnionPay SE pay type (the SE pay of the UnionPay SDK). The SDK is not in
 * this build, so no SE pay type is found; the last found type is kept in the pay storage.
 */
public final class UpsePayUtils {
    public static final String UPSE_PAY_TYPE_KEY = "upse_pay_type";

    private UpsePayUtils() {
    }

    /** The state of an SE pay as the cashier's parameters carry it ("upse_pay_status"). */
    public enum PayStatus {
        SUCCESS("success");

        private final String value;

        PayStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static String getUpsePayType(Context context) {
        String type = "";
        SdkStorage.getStorage(context).setString(UPSE_PAY_TYPE_KEY, type);
        return type;
    }

    public static String getCachedUpsePayType(Context context) {
        return SdkStorage.getStorage(context).getString(UPSE_PAY_TYPE_KEY, "");
    }
}
