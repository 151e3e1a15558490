/*
 * Gson-mapped holder for four long timing values named start, middle, end and interval; no
 * computation here, so their units and relations depend on whoever fills them.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ReportTimeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("startTime")
    public long startTime;

    @SerializedName("middleTime")
    public long middleTime;

    @SerializedName("endTime")
    public long endTime;

    @SerializedName("timeInterval")
    public long timeInterval;
}
