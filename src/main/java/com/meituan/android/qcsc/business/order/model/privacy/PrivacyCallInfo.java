/*
 * Gson model holding the phone number to call and an int modifyLimit, both read from the JSON keys
 * named in the annotations.
 */
package com.meituan.android.qcsc.business.order.model.privacy;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PrivacyCallInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("callPhone")
    public String callPhone;

    @SerializedName("modifyLimit")
    public int modifyLimit;
}
