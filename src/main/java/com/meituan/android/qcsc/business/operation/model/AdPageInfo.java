/*
 * Gson-mapped holder for three integer ad values read from the JSON keys page_off, ad_id and
 * ad_id_0.
 */
package com.meituan.android.qcsc.business.operation.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class AdPageInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("page_off")
    public int pageOff;
    @SerializedName("ad_id")
    public int adId;
    @SerializedName("ad_id_0")
    public int adIdZero;
}
