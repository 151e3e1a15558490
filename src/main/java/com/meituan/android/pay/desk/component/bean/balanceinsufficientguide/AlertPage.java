package com.meituan.android.pay.desk.component.bean.balanceinsufficientguide;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A dialog the server asks for: its message and the texts of its left and right buttons.
 */
@JsonBean
public class AlertPage implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("page_tip")
    private String pageTip;
    @SerializedName("left_button")
    private String leftButton;
    @SerializedName("right_button")
    private String rightButton;

    public String getPageTip() {
        return pageTip;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }
}
