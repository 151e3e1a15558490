package com.meituan.android.pay.common.payment.utils;

import com.meituan.android.paybase.config.PayConfig;

/**
 * The parameters of the pay under way (its transmission and business data), read from the pay's
 * values in the app's pay preferences ({@link PaymentUtils}); null when the pay has none.
 */
public final class PayParamsUtils {

    private PayParamsUtils() {
    }

    public static String get(String key) {
        return PayConfig.getContext() == null ? null : PaymentUtils.getString(PayConfig.getContext(), key);
    }
}
