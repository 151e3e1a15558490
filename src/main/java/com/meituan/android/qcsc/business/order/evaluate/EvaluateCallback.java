package com.meituan.android.qcsc.business.order.evaluate;

/**
 * The evaluation screen's side of its cards.
 */
public interface EvaluateCallback {
    /**
     * The rider closed the card shown after the evaluation (close button or back key).
     */
    void onOverCardDismiss();
}
