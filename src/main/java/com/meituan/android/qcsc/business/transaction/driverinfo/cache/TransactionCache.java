package com.meituan.android.qcsc.business.transaction.driverinfo.cache;

import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;

/**
 * The driver and order of the trip last loaded, for the pages that show them before their own
 * load ends.
 */
public class TransactionCache {
    private static final TransactionCache INSTANCE = new TransactionCache();

    private DriverInfo driverInfo;
    private OrderInfo2 orderInfo;

    public static TransactionCache getInstance() {
        return INSTANCE;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public OrderInfo2 getOrderInfo() {
        return orderInfo;
    }

    public void update(DriverInfo driverInfo, OrderInfo2 orderInfo) {
        this.driverInfo = driverInfo;
        this.orderInfo = orderInfo;
    }
}
