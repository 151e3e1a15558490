/*
 * Builds a fixed JSON description of an app once, at class load, and keeps both the object and its
 * string form; state starts at NONE and sessionId starts null.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import org.json.JSONObject;

public class AppInfo {
    public static final int NONE = -1;
    public static String sessionId;
    public static final JSONObject appInfo= new JSONObject();
    public static final String appInfoJson;
    public static int state;

    static{
        // 初始化静态常量
        try {
            // put can throw the checked JSONException, so a failure only prints the trace and
            // leaves the later keys unset.
            appInfo.put("app", "5.70.9");
            appInfo.put("appnm", "meituanyouxuan_group");
            appInfo.put("lxcuid", "17d744381cfc8-1ebb51a2d28c65-0-0-17d744381cf57");
            appInfo.put("scene", 1000);
            appInfo.put("msid", "17d744381d0-7b1f-c2a2-6fee");
            appInfo.put("rtt", "mp");
            appInfo.put("rtnm", "meituanyouxuan");
            appInfo.put("sdk_ver", "2.9.1-beta.1");
            appInfo.put("category", "data_sdk_youxuan");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Taken after every put, so later changes to the mutable appInfo object do not show in
        // this string.
        appInfoJson = appInfo.toString();
        state = NONE;
    }
}
