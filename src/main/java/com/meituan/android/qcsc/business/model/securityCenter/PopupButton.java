/*
 * Gson model of one popup button: text, url and scheme strings, a highLight flag and an int code.
 */
package com.meituan.android.qcsc.business.model.securityCenter;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PopupButton {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("text")
    public String text;

    @SerializedName("url")
    public String url;

    @SerializedName("scheme")
    public String scheme;

    /**
     * A primitive boolean, so an absent key leaves it false.
     */
    @SerializedName("highLight")
    public boolean highLight;

    @SerializedName("code")
    public int code;
}
