/*
 * Gson-mapped prompt content with an image URL, body text, title and an extra string parameter; it
 * has no behavior of its own.
 */
package com.meituan.android.qcsc.business.operation.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PromptInfo {

    public static ChangeQuickRedirect changeQuickRedirect;


    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("content")
    public String content;
    @SerializedName("title")
    public String title;
    @SerializedName("param")
    public String param;

}
