package com.sankuai.rn.qcsc.base.share;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * What a page shares: title, text, link and image.
 */
@Keep
public class MRNShareBean {

    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("url")
    public String url;
    @SerializedName("image")
    public String image;
}
