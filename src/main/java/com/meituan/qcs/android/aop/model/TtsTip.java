package com.meituan.qcs.android.aop.model;

import com.google.gson.annotations.SerializedName;

/**
 * A text that the server asks the app to read out.
 */
public class TtsTip {
    @SerializedName("text")
    public String text;
}
