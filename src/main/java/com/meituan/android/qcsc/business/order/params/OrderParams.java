package com.meituan.android.qcsc.business.order.params;

import com.meituan.android.qcsc.business.model.location.SpecialAreaInfo;

/**
 * The order's parameters that the trip's OrderManager does not hold: the trace id of the
 * request and the departure's special area.
 */
public class OrderParams {

    public static final OrderParams INSTANCE = new OrderParams();

    public String traceId;

    public SpecialAreaInfo specialAreaInfo;
}
