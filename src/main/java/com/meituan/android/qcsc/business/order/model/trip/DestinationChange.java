package com.meituan.android.qcsc.business.order.model.trip;

import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;

/**
 * A change of an order's destination that the rider asked for: the order whose destination moves.
 */
public class DestinationChange {
    public OrderBaseInfo order;
}
