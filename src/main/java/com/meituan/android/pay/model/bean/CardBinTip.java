package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * What the server knows of a card from its first digits: the bank's icon, name and name colour,
 * the card's discount labels and reduction, and its limit.
 */
@JsonBean
public class CardBinTip implements Serializable {

    private static final long serialVersionUID = 3100784917417325071L;

    @SerializedName("icon")
    private String icon;
    @SerializedName("name")
    private String name;
    @SerializedName("name_color")
    private String nameColor;
    @SerializedName("labels")
    private List<PayLabel> labels;
    @SerializedName("payment_reduce")
    private PaymentReduce paymentReduce;
    @SerializedName("limit")
    private BankLimit limit;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNameColor() {
        return nameColor;
    }

    public List<PayLabel> getLabels() {
        return labels;
    }

    public PaymentReduce getPaymentReduce() {
        return paymentReduce;
    }

    public BankLimit getLimit() {
        return limit;
    }
}
