package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.promotion.bean.Icon;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A pay way of another channel that the retain page offers: its pay type (empty for "another way"),
 * name and icon. Keys guessed from the getters.
 */
@JsonBean
public class ThirdPayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("pay_type")
    private String payType;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private Icon icon;

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public Icon getIcon() {
        return icon;
    }
}
