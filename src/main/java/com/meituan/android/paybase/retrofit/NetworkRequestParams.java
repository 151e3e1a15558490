/*
 * Holds the parameter names, mostly prefixed nb_, for common device and app request fields, plus
 * one member API path.
 */
package com.meituan.android.paybase.retrofit;

import com.meituan.robust.ChangeQuickRedirect;

public class NetworkRequestParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These fields are static but not final, so code can reassign a key at runtime and every later
     * reader sees the new value.
     */
    public static String channel = "nb_channel";
    public static String platform = "nb_platform";
    public static String osVersion = "nb_osversion";
    public static String version = "nb_version";
    public static String location = "nb_location";
    public static String ci = "nb_ci";
    public static String deviceId = "nb_deviceid";
    public static String uuid = "nb_uuid";
    public static String app = "nb_app";
    public static String appVersion = "nb_appversion";
    public static String token = "token";
    public static String deviceModel = "nb_device_model";
    public static String cashierSessionId="cashierSessionId";
    public static String getOrCreateMemberPath = "/api/mpm/member/getorcreatemember";
}
