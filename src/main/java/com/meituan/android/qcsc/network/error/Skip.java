/*
 * Gson-mapped pair of a title and a URL, both plain strings read from the title and url keys.
 */
package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class Skip {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("title")
    public String title; // 企业联系方式 - 标题

    @SerializedName("url")
    public String url; // 企业联系方式 - URL
}
