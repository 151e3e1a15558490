/*
 * Holds the share payload that Gson parses, with each public field filled from the JSON key in its
 * @SerializedName. Fields missing from the JSON stay null.
 */
package com.meituan.android.qcsc.business.model.share;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ShareInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("appId")
    public String appId;

    @SerializedName("path")
    public String path;

    @SerializedName("salt1")
    public String salt1;

    @SerializedName("salt2")
    public String salt2;

    @SerializedName("salt3")
    public String salt3;

    @SerializedName("shareUrl")
    public String shareUrl;
}
