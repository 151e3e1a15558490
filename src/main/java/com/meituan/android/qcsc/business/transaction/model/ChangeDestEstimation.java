package com.meituan.android.qcsc.business.transaction.model;

import com.google.gson.annotations.SerializedName;

/**
 * The estimated price for the trip with the new destination, in cents; below zero when no
 * estimate could be made.
 */
public class ChangeDestEstimation {
    @SerializedName("price")
    public int price;
}
