package com.meituan.android.pay.desk.component.bean.precomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The guide offering to raise the password-free credit: its tip, the new credit (whole yuan) and
 * whether the raise is ticked. JSON names written from the getters.
 */
@JsonBean
public class AdjustCreditGuide implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("guide_tip")
    private String guideTip;

    @SerializedName("credit_new")
    private int creditNew;

    @SerializedName("need_adjust")
    private boolean needAdjust;

    public String getGuideTip() {
        return guideTip;
    }

    public int getCreditNew() {
        return creditNew;
    }

    public boolean isNeedAdjust() {
        return needAdjust;
    }
}
