package com.meituan.android.qcsc.business.order.evaluate;

import com.meituan.android.qcsc.business.order.model.order.TradeOrderInfo;

/**
 * What the evaluation screen gives its cards: the detail of the order being evaluated.
 */
public interface EvaluateActions {
    /**
     * Null while the detail is not loaded.
     */
    TradeOrderInfo getOrderDetail();
}
