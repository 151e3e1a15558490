package com.meituan.qcs.android.aop.model;

import com.google.gson.annotations.SerializedName;

/**
 * A page that the server asks the app to open.
 */
public class EvokePage {
    @SerializedName("jumpUrl")
    public String jumpUrl;
}
