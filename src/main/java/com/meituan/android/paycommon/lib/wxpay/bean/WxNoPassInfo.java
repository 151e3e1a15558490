package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean of the lines shown under the setting for one state (on or off), and its agreement.
 */
@JsonBean
public class WxNoPassInfo implements Serializable {
    private static final long serialVersionUID = 2245807119270361043L;

    @SerializedName("description")
    private List<String> description;
    @SerializedName("agreement")
    private Agreement agreement;

    public List<String> getDescription() {
        return description;
    }

    public Agreement getAgreement() {
        return agreement;
    }
}
