/*
 * A Gson-mapped, serializable holder for a red-dot code string and its timestamp, kept by @Keep.
 */
package com.meituan.android.qcsc.business.model.reddot;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ServiceRedDot implements Serializable {

    @SerializedName("code")
    public String code;
    @SerializedName("timestamp")
    public long timestamp;
}
