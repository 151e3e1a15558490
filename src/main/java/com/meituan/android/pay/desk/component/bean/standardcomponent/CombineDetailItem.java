package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One part of a combined payment: its name and its amount as the server writes it. JSON names
 * written from the getters.
 */
@JsonBean
public class CombineDetailItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("combine_detail_name")
    private String combineDetailName;

    @SerializedName("combine_detail_amount")
    private String combineDetailAmount;

    public String getCombineDetailName() {
        return combineDetailName;
    }

    public String getCombineDetailAmount() {
        return combineDetailAmount;
    }
}
