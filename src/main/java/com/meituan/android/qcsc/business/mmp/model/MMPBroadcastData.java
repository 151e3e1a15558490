/*
 * Plain Gson-mapped message with a "type" string and a "data" string; @Keep keeps the class and
 * its fields through code shrinking.
 */
package com.meituan.android.qcsc.business.mmp.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class MMPBroadcastData {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName(value = "type")
    public String type;
    @SerializedName(value = "data")
    public String data;
}
