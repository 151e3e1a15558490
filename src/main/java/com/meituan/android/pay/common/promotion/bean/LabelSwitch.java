package com.meituan.android.pay.common.promotion.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The switch of a promotion label: 0 off, 1 on (both may change), 2 forced on, 3 disabled.
 */
@JsonBean
public class LabelSwitch implements Serializable {

    private static final long serialVersionUID = -6028410622985305311L;

    @SerializedName("check")
    private int check;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
