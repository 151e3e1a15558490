package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the server's answer whether WeChat pay without password is open (or was closed),
 * with the title and text to show.
 */
@JsonBean
public class WechatPayWithoutPswResult implements Serializable {
    private static final long serialVersionUID = -6318250734408921735L;

    @SerializedName("result")
    private boolean isWechatPayWithoutPswOpen;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public boolean isResult() {
        return isWechatPayWithoutPswOpen;
    }

    public void setIsWechatPayWithoutPswOpen(boolean open) {
        this.isWechatPayWithoutPswOpen = open;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
