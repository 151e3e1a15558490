/*
 * Gson model for an order's tracking data: the order id, a DriverRemainInfo, and two TripRoute
 * values read from the JSON keys hisLocus and pathNav. Any field missing from the JSON stays null.
 */
package com.meituan.android.qcsc.business.model.trip;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.order.model.trip.DriverRemainInfo;
import com.meituan.android.qcsc.business.order.model.trip.TripRoute;
import com.meituan.robust.ChangeQuickRedirect;

public class OrderTrackInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("driverRemain")
    public DriverRemainInfo driverRemain;

    @SerializedName("hisLocus")
    public TripRoute hisLocus;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("pathNav")
    public TripRoute pathNav;
}
