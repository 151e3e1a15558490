package com.meituan.android.qcsc.business.order.model.comment;

import com.google.gson.annotations.SerializedName;

/**
 * One comment tag a passenger can pick.
 */
public class TagItem {
    /** The tag id. */
    @SerializedName("id")
    public int a;
    /** The tag text. */
    @SerializedName("name")
    public String b;
}
