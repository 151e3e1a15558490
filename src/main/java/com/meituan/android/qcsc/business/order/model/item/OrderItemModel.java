package com.meituan.android.qcsc.business.order.model.item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A point of an order that its map pages mark: where it is and its name.
 */
public class OrderItemModel implements Serializable {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("name")
    public String name;
}
