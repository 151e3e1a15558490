package com.meituan.android.qcsc.business.order.evaluate;

import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;

/**
 * The evaluation screen as its cards see it: the evaluation the rider sent.
 */
public interface EmergencyPresenterImpl {
    /**
     * Null before the rider has evaluated the order.
     */
    EvaluateOrder getEvaluateOrder();
}
