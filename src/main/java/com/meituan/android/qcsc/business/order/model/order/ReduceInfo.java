package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reduction of an order's fee: its line, amount in cents and the tip below it.
 */
public class ReduceInfo implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("amount")
    public int amount;

    @SerializedName("tip")
    public String tip;
}
