/*
 * Holds the display fields a desk payment row reads, filled from JSON by their SerializedName
 * keys; each subclass such as MTPayment adds the payment's own data and answers the abstract pay
 * type. No setters exist, so the values come only from deserialization, and a key missing from the
 * JSON leaves its field null or false.
 */
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.PaymentItemDisplay;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The display part of a payment bean that the desk's payment rows show: its group, icon, name suffix,
 * labels and whether it sits in the folded part of the list.
 */
@JsonBean
public abstract class BasePayment implements PaymentItemDisplay, Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("display_group")
    private String displayGroup;
    @SerializedName("show_icon")
    private boolean showIcon;
    @SerializedName("attach_icon")
    private String attachIcon;
    @SerializedName("name_suffix")
    private String nameSuffix;
    /**
     * Both label lists are handed back as read, so a row must allow for null when the JSON has no
     * such key.
     */
    @SerializedName("right_labels")
    private List<CombineLabel> rightLabels;
    @SerializedName("bottom_labels")
    private List<CombineLabel> bottomLabels;
    /**
     * It has no SerializedName, so Gson reads it under the field's own name unless the Gson in use
     * renames fields.
     */
    private boolean folded;

    /**
     * Abstract so that each subclass supplies its own pay type field; MTPayment returns its
     * payType here.
     */
    public abstract String getPayType();

    @Override
    public String getDisplayGroup() {
        return displayGroup;
    }

    @Override
    public boolean isShowIcon() {
        return showIcon;
    }

    @Override
    public String getAttachIcon() {
        return attachIcon;
    }

    @Override
    public String getNameSuffix() {
        return nameSuffix;
    }

    @Override
    public List<CombineLabel> getRightLabels() {
        return rightLabels;
    }

    @Override
    public List<CombineLabel> getBottomLabels() {
        return bottomLabels;
    }

    public boolean isFolded() {
        return folded;
    }
}
