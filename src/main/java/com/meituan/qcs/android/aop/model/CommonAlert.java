package com.meituan.qcs.android.aop.model;

import com.google.gson.annotations.SerializedName;

/**
 * An alert with up to two buttons; each button has its text and the URL it opens.
 */
public class CommonAlert {
    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("leftBtnText")
    public String leftBtnText;

    @SerializedName("leftBtnJumpUrl")
    public String leftBtnJumpUrl;

    @SerializedName("rightBtnText")
    public String rightBtnText;

    @SerializedName("rightBtnJumpUrl")
    public String rightBtnJumpUrl;
}
