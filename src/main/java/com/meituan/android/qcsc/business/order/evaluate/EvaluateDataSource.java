package com.meituan.android.qcsc.business.order.evaluate;

import com.meituan.android.qcsc.business.order.model.evaluate.CommentTag;
import com.meituan.android.qcsc.business.order.model.evaluate.SendCommentResult;
import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;

import java.util.List;

/**
 * What the evaluation screen gives the card that takes the rider's evaluation, and what the card
 * hands back.
 */
public interface EvaluateDataSource {
    /**
     * The evaluation being filled; null before the order has loaded.
     */
    EvaluateOrder getCurrentOrder();

    /**
     * The tags offered for each star level.
     */
    List<CommentTag> getItems();

    /**
     * The card filled the evaluation that it sends.
     */
    void setOrderInfo(EvaluateOrder evaluateOrder);

    void setCommentResult(SendCommentResult sendCommentResult);

    /**
     * Loads the order again.
     */
    void reload();
}
