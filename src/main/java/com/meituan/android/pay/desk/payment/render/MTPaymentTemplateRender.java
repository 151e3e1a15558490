/*
 * Picks a template key for a payment entry from its pay type. resolveTemplate checks the template
 * A/B flag on every call and hands off to one of two ordered chains of pay-type tests; the first
 * test that matches decides the key, and "template_default" is the fallback. Both chains share
 * their combine-value-card, credit-pay and bank-card keys and differ only in the new-card key and
 * in an extra bank-selected-pay test. Each method first lets PatchProxy answer through the static
 * redirect and returns that answer when it is supported.
 */
package com.meituan.android.pay.desk.payment.render;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.utils.PaymentTypeUtils;
import com.meituan.android.pay.common.render.TemplateResolver;
import com.meituan.android.paycommon.lib.abtest.CommonABTestManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTPaymentTemplateRender implements TemplateResolver<MTPayment> {
    /**
     * Shared by all three methods; when PatchProxy supports a call through it, the method returns
     * the dispatched value and skips its own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String resolveTemplate(MTPayment mTPayment) {
        Object[] objArr = {mTPayment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16709342)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16709342);
        }
        // The flag is read on each call, so the same payment can get different keys if the flag
        // changes between calls.
        if (CommonABTestManager.isTemplateTestEnabled()) {
            return getAbTemplate(mTPayment);
        }
        return getDefaultTemplate(mTPayment);
    }

    public final String getDefaultTemplate(MTPayment mTPayment) {
        Object[] objArr = {mTPayment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3795135)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3795135);
        }
        // Order decides ties: a pay type that passes both isNewCard and isBankCard gets
        // "template_a_newcard", because the new-card test runs first. mTPayment must be non-null.
        return PaymentTypeUtils.isCombineValueCard(mTPayment.getPayType()) ? "template_combine_value_card" : PaymentTypeUtils.isCreditPay(mTPayment.getPayType()) ? "template_credit_pay" : PaymentTypeUtils.isNewCard(mTPayment.getPayType()) ? "template_a_newcard" : PaymentTypeUtils.isBankCard(mTPayment.getPayType()) ? "template_bankcard" : "template_default";
    }

    public final String getAbTemplate(MTPayment mTPayment) {
        Object[] objArr = {mTPayment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14754490)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14754490);
        }
        // This chain uses "template_d_newcard" for new cards and tests bank-selected pay before
        // bank card, so a type that passes both gets "template_d_bankSelectedPay".
        return PaymentTypeUtils.isCombineValueCard(mTPayment.getPayType()) ? "template_combine_value_card" : PaymentTypeUtils.isCreditPay(mTPayment.getPayType()) ? "template_credit_pay" : PaymentTypeUtils.isNewCard(mTPayment.getPayType()) ? "template_d_newcard" : PaymentTypeUtils.isBankSelectedPay(mTPayment.getPayType()) ? "template_d_bankSelectedPay" : PaymentTypeUtils.isBankCard(mTPayment.getPayType()) ? "template_bankcard" : "template_default";
    }
}
