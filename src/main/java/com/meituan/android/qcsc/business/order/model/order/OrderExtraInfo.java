package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The extra part of an order's detail.
 */
public class OrderExtraInfo implements Serializable {
    /**
     * What the cancellation means for the rider; when set it is shown instead of the cancel
     * info's own description.
     */
    @SerializedName("cancelDescription")
    public String cancelDescription;
}
