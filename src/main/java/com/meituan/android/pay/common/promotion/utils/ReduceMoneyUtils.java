/*
 * Reads the reduce money excluding balance from a PaymentReduce, either passed directly or taken
 * from a payment's data. Both methods return 0 when no reduce object is present. Both return float
 * and first go through PatchProxy, like the promotion helpers.
 */
package com.meituan.android.pay.common.promotion.utils;

import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 减免金额相关的工具方法
 */
public final class ReduceMoneyUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 不含余额的减免金额
     */
    public static float getReduceMoney(PaymentReduce paymentReduce) {
        Object[] objArr = {paymentReduce};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A null reduce gives 0.0f. Otherwise the value comes straight from
        // getReduceMoneyWithoutBalance.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3914073)
                ? ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3914073)).floatValue()
                : paymentReduce != null ? paymentReduce.getReduceMoneyWithoutBalance() : 0.0f;
    }

    /**
     * 获取支付方式上不含余额的减免金额
     *
     * @param labeledPaymentData 支付方式数据
     * @return 减免金额，无减免信息时为 0
     */
    public static float getPaymentReduceMoney(LabeledPaymentData labeledPaymentData) {
        Object[] objArr = {labeledPaymentData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only the payment reduce is null-checked, so labeledPaymentData itself must be non-null.
        // getPaymentReduce is called twice, once for the test and once for the value.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14212920)
                ? ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14212920)).floatValue()
                : labeledPaymentData.getPaymentReduce() != null
                        ?
                        labeledPaymentData.getPaymentReduce().getReduceMoneyWithoutBalance()
                        : 0.0f;
    }

}
