package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the WeChat pay without password setting: whether it is on, whether it may be
 * opened, and the lines for each state.
 */
@JsonBean
public class WxNopassSetting implements Serializable {
    private static final long serialVersionUID = 7733418090146375590L;

    @SerializedName("is_nopass_on")
    private boolean isNoPassOn;
    @SerializedName("can_open")
    private boolean canOpen;
    @SerializedName("nopass_on_info")
    private WxNoPassInfo noPassOnInfo;
    @SerializedName("nopass_off_info")
    private WxNoPassInfo noPassOffInfo;

    public boolean getIsNoPassOn() {
        return isNoPassOn;
    }

    public void setIsNoPassOn(boolean isNoPassOn) {
        this.isNoPassOn = isNoPassOn;
    }

    public boolean isCanOpen() {
        return canOpen;
    }

    public WxNoPassInfo getNoPassOnInfo() {
        return noPassOnInfo;
    }

    public WxNoPassInfo getNoPassOffInfo() {
        return noPassOffInfo;
    }
}
