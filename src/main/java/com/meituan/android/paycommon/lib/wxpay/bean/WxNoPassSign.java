package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the WeChat link that signs WeChat pay without password.
 */
@JsonBean
public class WxNoPassSign implements Serializable {
    private static final long serialVersionUID = -412788806573960238L;

    @SerializedName("sign_url")
    private String signUrl;

    public String getSignUrl() {
        return signUrl;
    }
}
