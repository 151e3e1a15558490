package com.meituan.android.pay.common.promotion.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.widgets.label.Label;

import java.io.Serializable;

/**
 * A promotion label of a payment: a discount or a reward ({@code item_type}), its kind
 * ({@code label_type}: "coupon", "total", ...), the text shown, the amount it takes off (and the
 * amount really taken off) and its switch; its id, text and type are those of a {@link Label}.
 */
@JsonBean
public class PayLabel extends Label implements Serializable {

    private static final long serialVersionUID = 3170946627394858245L;

    @SerializedName("label_type")
    private String labelType;
    @SerializedName("item_type")
    private String itemType;
    @SerializedName("discount")
    private float discount;
    @SerializedName("real_discount")
    private float realDiscount;
    @SerializedName("label_switch")
    private LabelSwitch labelSwitch;

    public String getLabelType() {
        return labelType;
    }

    public String getItemType() {
        return itemType;
    }

    public float getDiscount() {
        return discount;
    }

    public float getRealDiscount() {
        return realDiscount;
    }

    public LabelSwitch getLabelSwitch() {
        return labelSwitch;
    }
}
