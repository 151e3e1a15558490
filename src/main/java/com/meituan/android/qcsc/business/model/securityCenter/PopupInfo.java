/*
 * Gson model of a popup: a title, extra text and image fields, a button list, a share action and
 * two int durations.
 */
package com.meituan.android.qcsc.business.model.securityCenter;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PopupInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("title")
    public String title;
    /**
     * These four fields have no SerializedName, so under Gson's default naming they match JSON
     * keys spelled exactly like the field names.
     */
    public String subtitle;
    public String imageUrl;
    public String footer;
    public int displayType;
    @SerializedName("buttons")
    public List<PopupButton> buttons;

    @SerializedName("shareInfo")
    public SecurityAction shareInfo;

    @SerializedName("dismissDuration")
    public int dismissDuration;

    @SerializedName("reportDuration")
    public int reportDuration;

}
