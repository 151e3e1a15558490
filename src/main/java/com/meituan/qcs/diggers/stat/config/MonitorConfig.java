/*
 * Gson model for the monitor configuration, holding one Config for the daily reporter and one for
 * the log file info reporter, with Keep and Expose applied to both fields.
 */
package com.meituan.qcs.diggers.stat.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public final class MonitorConfig {
    @SerializedName("dailyReporterConfig")
    @Expose
    @Keep
    public Config dailyReporterConfig;
    @SerializedName("logFileInfoReporterConfig")
    @Expose
    @Keep
    public Config logFileInfoReporterConfig;
}
