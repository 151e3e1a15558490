package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The server's ask to set the pay password before the pay: the tip of the setting page, and the
 * guide shown first when the old password is to be reset (its message; none, no guide). The guide
 * shows once: its flag is set when the pay has gone past it.
 */
@JsonBean
public class SetPasswordProcessInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("page_tip")
    private String pageTip;
    @SerializedName("reset_guide_tip")
    private String resetGuideTip;
    private boolean showAlready;

    public String getPageTip() {
        return pageTip;
    }

    public String getResetGuideTip() {
        return resetGuideTip;
    }

    public boolean isShowAlready() {
        return showAlready;
    }

    public void setShowAlready(boolean showAlready) {
        this.showAlready = showAlready;
    }
}
