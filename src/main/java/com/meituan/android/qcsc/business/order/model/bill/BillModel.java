package com.meituan.android.qcsc.business.order.model.bill;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.order.CouponInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderExtraInfo;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;

import java.io.Serializable;

/**
 * The bill of an order: its fees, its state and route, its driver and car.
 */
public class BillModel implements Serializable {
    @SerializedName("orderExtra")
    public OrderExtraInfo orderExtra;

    @SerializedName("orderItem")
    public BillOrder orderItem;

    @SerializedName("driver")
    public DriverInfo driver;

    @SerializedName("orderInfo")
    public OrderInfo2 orderInfo;

    /**
     * The first coupon of the bill, null when it has none.
     */
    public CouponInfo getCoupon() {
        return orderExtra != null && orderExtra.coupons != null && !orderExtra.coupons.isEmpty()
                ? orderExtra.coupons.get(0) : null;
    }

    /**
     * The order as the bill shows it. The flags are 1 when set: cancelFreeFlag a cancel whose fee
     * is waived, cancelTipFlag a cancel that must be paid, prepayFlag a prepaid order,
     * enterpriseFlag an order paid by the rider's enterprise.
     */
    public static class BillOrder implements Serializable {
        @SerializedName("status")
        public int status;

        @SerializedName("cancelFreeFlag")
        public int cancelFreeFlag;

        @SerializedName("cancelTipFlag")
        public int cancelTipFlag;

        @SerializedName("prepayFlag")
        public int prepayFlag;

        @SerializedName("enterpriseFlag")
        public int enterpriseFlag;

        @SerializedName("tipText")
        public String tipText;

        @SerializedName("enterpriseText")
        public String enterpriseText;

        @SerializedName("startLat")
        public double startLat;

        @SerializedName("startLng")
        public double startLng;

        @SerializedName("startName")
        public String startName;

        @SerializedName("endLat")
        public double endLat;

        @SerializedName("endLng")
        public double endLng;

        @SerializedName("endName")
        public String endName;
    }
}
