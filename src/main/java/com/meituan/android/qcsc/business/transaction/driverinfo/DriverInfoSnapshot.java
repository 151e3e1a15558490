/*
 * Bundles one emitted state of DriverInfoStore: the driver info, the partner and the int state
 * code passed to updateDriverInfo.
 */
package com.meituan.android.qcsc.business.transaction.driverinfo;

import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverInfoSnapshot {

    public static ChangeQuickRedirect changeQuickRedirect;
    public OrderPartner partner;
    public OrderDriverInfo driverInfo;
    public int stateCode;

}
