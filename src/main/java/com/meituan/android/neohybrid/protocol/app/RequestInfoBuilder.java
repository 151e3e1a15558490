/*
 * Flattens an AppInfo into one Gson JsonObject of device, app, location and user fields, and adds
 * the KNB app id and device fingerprint read from their singletons. Several values are written
 * under two keys (os_version and device_system_version, city_id and user_city_id, fingerprint and
 * device_fingerprint), so either name is present for a reader. Lookups that may throw fall back to
 * empty strings instead of failing the build.
 */
package com.meituan.android.neohybrid.protocol.app;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.singleton.FingerprintSingleton;
import com.sankuai.meituan.android.knb.KNBWebManager;

public final class RequestInfoBuilder {

    ///// 构造请求信息
    public static JsonObject buildRequestInfo(AppInfo appInfo) {
        final JsonObject result = new JsonObject();

        // add request info
        result.addProperty("os", "android");
        result.addProperty("os_version", appInfo.getOsVersion());
        result.addProperty("device_system_version", appInfo.getOsVersion());
        result.addProperty("device_id", appInfo.getDeviceId());
        result.addProperty("device_imsi", appInfo.getDeviceImsi());
        result.addProperty("device_uuid", appInfo.getUuid());
        result.addProperty("device_idfa", "");
        result.addProperty("device_platform", "android");
        result.addProperty("device_model", Build.MODEL);
        result.addProperty("device_manufacturer", Build.MANUFACTURER);
        result.addProperty("network_type", appInfo.getNetworkType());

        result.addProperty("app_name", appInfo.getAppName());

        result.addProperty("app_id", appInfo.getAppId());
        String knbAppId;
        // Any Throwable from the KNB environment lookup yields an empty knb_app_id, so the rest of
        // the object is still built.
        try {
            knbAppId = KNBWebManager.getEnvironment().getKNBAppId();
        } catch (Throwable e) {
            knbAppId = "";
        }
        result.addProperty("knb_app_id", knbAppId);

        result.addProperty("app_version", appInfo.getAppVersion());
        result.addProperty("app_channel", appInfo.getAppChannel());

        // An empty or null city id becomes 0, while a non-numeric one makes Integer.parseInt throw
        // out of buildRequestInfo.
        int cityId = TextUtils.isEmpty(appInfo.getCityId()) ? 0 : Integer.parseInt(appInfo.getCityId());
        result.addProperty("city_id", cityId);
        result.addProperty("user_city_id", cityId);

        String lat = appInfo.getLatitude();
        String lng = appInfo.getLongitude();
        result.addProperty("lat", lat);
        result.addProperty("lng", lng);
        // The location is joined with an underscore: lat "39.9" and lng "116.4" give "39.9_116.4",
        // and a null half appears as the text null.
        result.addProperty("user_location", lat + "_" + lng);

        // 添加设备指纹
        String fingerprint = "";
        // Any Exception from the fingerprint manager is swallowed, so both fingerprint keys then
        // carry an empty string.
        try {
            fingerprint = FingerprintSingleton.getFingerprintManager().fingerprint();
        } catch (Exception e) {
        }
        result.addProperty("fingerprint", fingerprint);
        result.addProperty("device_fingerprint", fingerprint);

        // Same rule as the city id but parsed as a long: empty or null gives 0, and non-numeric
        // text throws.
        long userId = TextUtils.isEmpty(appInfo.getUserId()) ? 0 : Long.valueOf(appInfo.getUserId());
        result.addProperty("user_id", userId);
        result.addProperty("user_token", appInfo.getUserToken());
        result.addProperty("is_debug", appInfo.isDebugMode() ? 1 : 0);

        return result;
    }

    public static String getPlatformTag(AppInfo appInfo) {
        return "";
    }
}
