package com.meituan.android.pay.desk.payment.bean.standarddesk;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One payment entry of the standard cashier desk: its pay type, name and status.
 */
@JsonBean
public class StandardDeskPayment implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("pay_type")
    public String payType;

    @SerializedName("name")
    public String name;

    @SerializedName("status")
    public int status;

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
