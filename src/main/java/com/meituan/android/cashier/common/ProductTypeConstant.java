/*
 * Defines product-type strings, a lint-only StringDef over all nine of them, and a runtime check
 * that compares its argument against eight of them one by one.
 */
package com.meituan.android.cashier.common;

import android.support.annotation.RestrictTo;
import android.support.annotation.StringDef;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 收银台类型
 */
public class ProductTypeConstant {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String standardCashier = "standard-cashier";//常规
    /**
     * elderly-cashier is in the StringDef but not among the values isValidProductType accepts, so
     * passing it returns false.
     */
    public static final String elderlyCashier = "elderly-cashier";//老年模式
    public static final String preposedMtcashier = "preposed-mtcashier";//前置收银台
    public static final String oneClickPay = "oneclickpay";//一键支付
    public static final String payDeferSign = "pay_defer_sign";//订单延期续费
    public static final String weekPay = "weekpay";//周期付款
    public static final String meituanpayComponent = "meituanpay_component";//美团支付组件
    public static final String preorderCashier = "preorder_cashier";//预下单
    public static final String requestPredispatcher = "request_predispatcher";//路由分发器

    /**
     * 以注解方式限定产品类型
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @StringDef({standardCashier, elderlyCashier, preposedMtcashier, weekPay, payDeferSign, oneClickPay , requestPredispatcher, meituanpayComponent, preorderCashier})
    public @interface ProductType {
    }

    /**
     * 支持产品类型
     */
    public static final boolean isValidProductType(String ProductType) {
        // When PatchProxy supports this method id, the patched result is returned and the
        // comparisons below are skipped; the null target matches a static method.
        if (PatchProxy.isSupport(new Object[]{ProductType}, null, changeQuickRedirect, 9057639)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ProductType}, null, changeQuickRedirect, 9057639)).booleanValue();
        }
        // Each equals is called on a constant, so a null argument yields false instead of
        // throwing; matching is exact and case-sensitive, e.g. "weekpay" gives true but "WeekPay"
        // gives false.
        return standardCashier.equals(ProductType) || preposedMtcashier.equals(ProductType) || oneClickPay.equals(ProductType) || payDeferSign.equals(ProductType) || weekPay.equals(ProductType) || meituanpayComponent.equals(ProductType) || preorderCashier.equals(ProductType) || requestPredispatcher.equals(ProductType);

    }
}
