package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A coupon used on an order, as its bill shows it.
 */
public class CouponInfo implements Serializable {
    /**
     * What the coupon took off, in cents.
     */
    @SerializedName("amount")
    public int amount;

    /**
     * 1 for a coupon of the rider's company, shown as a business reduction.
     */
    @SerializedName("business")
    public int business;

    @SerializedName("id")
    public String id;

    /**
     * 1 for a coupon the order keeps: the rider can't change it.
     */
    @SerializedName("locked")
    public int locked;

    public boolean isBusiness() {
        return business == 1;
    }
}
