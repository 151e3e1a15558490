package com.meituan.android.pay.common.promotion.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.util.List;

/**
 * A label of a payment that groups promotion labels (its children) under one switch.
 */
@JsonBean
public class CombineLabel extends PayLabel {

    private static final long serialVersionUID = -2378180484466937014L;

    @SerializedName("children_label")
    private List<PayLabel> childrenLabel;

    public List<PayLabel> getChildrenLabel() {
        return childrenLabel;
    }
}
