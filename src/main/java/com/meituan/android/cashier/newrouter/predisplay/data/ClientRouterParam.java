/*
 * Gathers app, user, device and SDK details into a Gson-mapped object whose JSON keys come from
 * the SerializedName annotations. create reads every field from static helpers at the moment it is
 * called, so each call yields a fresh snapshot. createString serializes that snapshot with the
 * adapted Gson for sending as a string.
 */
package com.meituan.android.cashier.newrouter.predisplay.data;

import android.os.Build;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.newrouter.remake.CashierRouterParamsUtils;
import com.meituan.android.pay.base.utils.serialize.GsonProvider2;
import com.meituan.android.pay.common.recce.RecceBundles;
import com.meituan.android.paycommon.lib.hybrid.HybridAppInfo;

import java.io.Serializable;
import java.util.Map;

@Keep
public class ClientRouterParam implements Serializable {

    @SerializedName("package_name")
    public String packageName;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("pay_sdk_version")
    public String paySdkVersion;
    @SerializedName("os")
    public String os;
    @SerializedName("os_version")
    public String osVersion;
    @SerializedName("city")
    public String city;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("device_model")
    public String deviceModel;
    @SerializedName("channel")
    public String channel;
    @SerializedName("location")
    public String location;
    @SerializedName("projectIds")
    public Map<String, Object> projectIds;

    @SerializedName("recce_version")
    public String recceVersion;

    public static ClientRouterParam create() {
        ClientRouterParam param = new ClientRouterParam();
        param.packageName = HybridAppInfo.getAppContext().getPackageName();
        param.appVersion = HybridAppInfo.getAppVersionName();
        param.userId = HybridAppInfo.getUserId();
        // The SDK version is a fixed literal, not read at runtime, and os is always "android", so
        // changing the SDK version means editing this line.
        param.paySdkVersion = "13.6.0";
        param.os = "android";
        param.osVersion = HybridAppInfo.getOsVersion();
        param.city = HybridAppInfo.getCityId();
        param.uuid = HybridAppInfo.getUuid();
        param.deviceId = HybridAppInfo.getDeviceId();
        // Taken straight from the platform's Build.MODEL rather than from the hybrid app info.
        param.deviceModel = Build.MODEL;
        param.channel = HybridAppInfo.getChannel();
        // The "location" key is filled from the environment value, not from a geographic source.
        param.location = HybridAppInfo.getEnvironment();
        param.projectIds = CashierRouterParamsUtils.getProjectIds();
        param.recceVersion = RecceBundles.getRecceVersion();
        return param;
    }

    /**
     * Builds a new snapshot on each call, so nothing is cached between calls.
     */
    public static String createString() {
        return GsonProvider2.getAdaptedGson().toJson(create());
    }

}
