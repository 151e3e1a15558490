/*
 * Gson-mapped wrapper for the single requestCode string read from the requestCode key of a JSON
 * payload.
 */
package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class RequestCode {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("requestCode")
    public String requestCode; // 防刷预防设备号，登录设备唯一识别码
}
