package com.meituan.android.paymentchannel.utils;

import android.content.Context;

/**
 * Sets the third-party pay channels up once a process: the WeChat API is registered with the
 * app's key, and the phone's UnionPay SE pay type is looked up and kept for the cashier.
 */
public final class PaymentChannelInitUtils {

    private static volatile boolean initialized;

    private PaymentChannelInitUtils() {
    }

    public static boolean shouldInit() {
        return !initialized;
    }

    public static void initChannels(Context context) {
        initialized = true;
        WxApiProvider.getWxApi(context);
        UpsePayUtils.getUpsePayType(context);
    }
}
