package com.meituan.android.pay.desk.component.bean.precomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the order that the pre-posed half-page cashier pays (its "trans_info").
 */
@JsonBean
public class PreTransInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("order_subject")
    private String orderSubject;

    public String getOrderSubject() {
        return orderSubject;
    }

    @SerializedName("order_money")
    private float orderMoney;

    public float getOrderMoney() {
        return orderMoney;
    }
}
