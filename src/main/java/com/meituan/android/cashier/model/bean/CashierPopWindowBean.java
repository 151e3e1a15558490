package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of a pop-up window that the cashier shows before or after paying (guides, retain offers).
 */
@JsonBean
public class CashierPopWindowBean implements Serializable {
    private static final long serialVersionUID = -4263171035402288197L;

    /** Where the pop-up belongs, e.g. "interruptPay" (JSON names guessed). */
    @SerializedName("pop_scene")
    private String popScene;
    @SerializedName("pop_detail_info")
    private PopDetailInfo popDetailInfo;

    public String getPopScene() {
        return popScene;
    }

    public PopDetailInfo getPopDetailInfo() {
        return popDetailInfo;
    }
}
