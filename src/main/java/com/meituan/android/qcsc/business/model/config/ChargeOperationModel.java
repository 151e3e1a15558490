/*
 * Gson-mapped settings object: three int flags (entranceOpen, balanceOpen, open) and a tag string.
 * Absent flags stay 0 and an absent tag stays null.
 */
package com.meituan.android.qcsc.business.model.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ChargeOperationModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName(value = "entranceOpen")
    public int entranceOpen;
    @SerializedName(value = "balanceOpen")
    public int balanceOpen;
    @SerializedName(value = "open")
    public int open;
    @SerializedName(value = "tag")
    public String tag;

}
