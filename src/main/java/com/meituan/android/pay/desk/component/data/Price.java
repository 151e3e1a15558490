package com.meituan.android.pay.desk.component.data;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The price a desk shows: the order's and the one to pay after reductions (JSON names written from
 * the getters).
 */
@JsonBean
public class Price implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("order_price")
    private float orderPrice;

    @SerializedName("real_price")
    private float realPrice;

    public float getOrderPrice() {
        return orderPrice;
    }

    public float getRealPrice() {
        return realPrice;
    }
}
