/*
 * Holds the string keys for each way of entering the cashier, and a StringDef annotation that lets
 * lint restrict String parameters to these twelve values.
 */
package com.meituan.android.cashier.common;

import android.support.annotation.RestrictTo;
import android.support.annotation.StringDef;

import com.meituan.robust.ChangeQuickRedirect;

public final class CashierTypeConstant {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 扩展收银台接入方式
	 */

    public static final String hybridStandardCashier = "hybrid_standard_cashier";//常规hybrid
    public static final String nativeStandardCashier = "native_standard_cashier";//常规native版
	public static final String preorderCashier = "preorder_cashier";//美团pay预下单组件收银台
	public static final String meituanpayComponent = "meituanpay_component";//美团pay组件
	public static final String hybridPreGuideCashier = "hybrid_pre_guide_cashier";//美团pay前置引导
	public static final String hybridElderlyCashier = "hybrid_elderly_cashier";//老年模式收银台
	public static final String webCashier = "web_cashier";//纯H5收银台
	public static final String hybridPreposedMtcashier = "hybrid_preposed_mtcashier";//前置收银台
    /**
     * Several values here, such as weekpay, pay_defer_sign and oneclickpay, are the same strings
     * as in ProductTypeConstant, so one string can act as both a cashier type and a product type.
     */
    public static final String weekPay = "weekpay";//扩展收银台接入方式，周期付款
    public static final String payDeferSign = "pay_defer_sign";//扩展收银台接入方式，订单延期续费
    public static final String oneClickPay = "oneclickpay";//一键支付收银台
    /**
     * The annotation below lists every constant in this class; StringDef is checked by lint only,
     * so any string still passes at runtime.
     */
    public static final String requestPredispatcher = "request_predispatcher";//路由分发器
	/**
	 * 以注解方式限定收银台类型
	 */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @StringDef({hybridStandardCashier, nativeStandardCashier, preorderCashier, meituanpayComponent, hybridPreGuideCashier, hybridElderlyCashier, webCashier, hybridPreposedMtcashier, weekPay, payDeferSign, oneClickPay, requestPredispatcher})
    public @interface CashierType {
    }
}
