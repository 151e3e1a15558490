package com.meituan.android.qcsc.business.order.model.bill;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The page that lists an order's coupons.
 */
public class CouponPageInfo implements Serializable {
    @SerializedName("url")
    public String url;

    @SerializedName("title")
    public String title;
}
