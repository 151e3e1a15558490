/*
 * Gson model of an error read from the JSON keys code and reason; a missing code reads as 0.
 */
package com.meituan.android.qcsc.business.model.trip;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class TripErrorInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("code")
    public int code;

    @SerializedName("reason")
    public String reason;
}
