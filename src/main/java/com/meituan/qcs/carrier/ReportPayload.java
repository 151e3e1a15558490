/*
 * Gson model of one upload: app, OS, device and SDK descriptors, the list of events, and the md5,
 * reportTime and session fields. Every field is marked Expose with an explicit JSON name, so it
 * serializes even under a Gson that requires exposure, and renaming a Java field leaves its wire
 * name unchanged.
 */
package com.meituan.qcs.carrier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportPayload {
    @SerializedName("category")
    @Expose
    public String category;
    @SerializedName("app")
    @Expose
    public String app;
    @SerializedName("os")
    @Expose
    public String os;
    @SerializedName("osVersion")
    @Expose
    public String osVersion;
    @SerializedName("appVersionName")
    @Expose
    public String appVersionName;
    @SerializedName("appVersionCode")
    @Expose
    public int appVersionCode;
    @SerializedName("events")
    @Expose
    public List<CarrierEvent> events;
    @SerializedName("deviceModel")
    @Expose
    public String deviceModel;
    @SerializedName("deviceProvider")
    @Expose
    public String deviceProvider;
    @SerializedName("sdkVersion")
    @Expose
    public String sdkVersion;
    @SerializedName("deviceId")
    @Expose
    public String deviceId;
    @SerializedName("channel")
    @Expose
    public String channel;
    @SerializedName("md5")
    @Expose
    public String md5;
    @SerializedName("reportTime")
    @Expose
    public long reportTime;
    @SerializedName("session")
    @Expose
    public String session;
}
