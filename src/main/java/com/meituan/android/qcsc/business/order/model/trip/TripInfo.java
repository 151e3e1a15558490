package com.meituan.android.qcsc.business.order.model.trip;

import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;

/**
 * The trip of an order as a share takes it: the driver, the partner and the order's base info.
 */
public class TripInfo {

    public OrderDriverInfo driverInfo;

    public OrderPartner partner;

    public OrderBaseInfo baseInfo;
}
