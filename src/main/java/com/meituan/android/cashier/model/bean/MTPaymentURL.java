package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The server's answer to a pay request: the URL that goes on with the payment of the chosen pay
 * type, or the overload info when the server is busy.
 */
@JsonBean
public class MTPaymentURL implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("overload_info")
    private OverLoadInfo overLoadInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPayType() {
        return payType;
    }

    public OverLoadInfo getOverLoadInfo() {
        return overLoadInfo;
    }
}
