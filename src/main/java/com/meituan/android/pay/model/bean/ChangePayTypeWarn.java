package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of the warning shown when the user leaves a payment that has a discount: its title,
 * text and the two buttons (give the discount up, keep it).
 */
@JsonBean
public class ChangePayTypeWarn implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    @SerializedName("left_button")
    private String leftButton;
    @SerializedName("right_button")
    private String rightButton;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }
}
