/*
 * Holds shared string constants: an intent action for score pay, an intent extra key for a code,
 * and this module's package name.
 */
package com.meituan.android.paymentchannel.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class PayConstants {

    public static final String ACTION_WEIXIN_SCORE_PAY = "com.meituan.android.paymentchannel.ACTION_WEIXIN_SCORE_PAY";

    public static final String EXTRA_CODE = "extra_code";

    public static final String PACKAGE_NAME = "com.meituan.android.paymentchannel";
    public static ChangeQuickRedirect changeQuickRedirect;
}
