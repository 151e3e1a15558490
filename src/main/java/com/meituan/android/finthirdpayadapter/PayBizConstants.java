/*
 * Tags and integer codes for monitoring the UnionPay and UPSEPay flows, each channel having a pay
 * tag and a dispatch tag. UPSEPayer sends UPSEPAY_DISPATCH_TAG with UPSEPAY_DISPATCH_CODE to
 * CatAnalyser.report when its checks fail.
 */
package com.meituan.android.finthirdpayadapter;

import com.meituan.robust.ChangeQuickRedirect;

public final class PayBizConstants {
    /**
     *对接银联
     */
    public static final String UNIONPAY_PAY_TAG = "paybiz_pay_unionpay";
    /**
     *动态分发对接银联支付
     */
    public static final String UNIONPAY_DISPATCH_TAG = "paybiz_dispatch_unionpay";
    /**
     * 银联支付错误
     */
    public static final int UNIONPAY_DISPATCH_CODE = 1140060;

    /**
     *对接闪电付
     */
    public static final String UPSEPAY_PAY_TAG = "paybiz_pay_upsepay";
    /**
     *动态分发对接闪电付
     */
    public static final String UPSEPAY_DISPATCH_TAG = "paybiz_dispatch_upsepay";
    /**
     * 闪电付支付错误
     */
    public static final int UPSEPAY_DISPATCH_CODE = 1140041;
    /**
     * 闪电付支付错误
     */
    public static final int UPSEPAY_PAY_CODE = 1140059;
    
    public static ChangeQuickRedirect changeQuickRedirect;
}
