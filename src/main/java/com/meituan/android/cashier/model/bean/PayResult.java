package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;

import java.io.Serializable;

/**
 * The server's answer to a direct pay: the URL that goes on with the payment of the chosen pay
 * type and the promotion that came with it, or the overload info when the server is busy.
 */
@JsonBean
public class PayResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    @SerializedName("pay_type")
    private String payType;
    private Promotion promotion;
    @SerializedName("overload_info")
    private OverLoadInfo overLoadInfo;

    public String getUrl() {
        return url;
    }

    public String getPayType() {
        return payType;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public OverLoadInfo getOverLoadInfo() {
        return overLoadInfo;
    }
}
