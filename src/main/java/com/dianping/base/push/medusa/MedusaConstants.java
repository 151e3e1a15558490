/*
 * Static keys, endpoints and numeric limits shared across the medusa push code; the class holds
 * only constants plus a patch hook field and has no behavior. In the shown code, medusaKey names
 * the storage area, and liveSceneKey serves both as the remote config key and as the storage key
 * for the cached copy of that config.
 */
package com.dianping.base.push.medusa;

import com.meituan.robust.ChangeQuickRedirect;

public class MedusaConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String reportUrl="https://medusa.example/sdk/report";

    public static final String reportUrlAlt="https://medusa-beta.example/sdk/report";

    public static final String remoteDataKey = "remote_data";
    public final static String newTokenKey = "newtk";
    public final static String newDeviceIdKey = "newdid";
    public final static String newUserIdKey = "newuid";
    public final static String cityIdKey = "cityid";
    public final static String psKey = "ps";
    public final static String onCityIdKey = "oncid";
    public final static String offCityIdKey = "offcid";
    public final static String appModeKey = "appmode";

    public final static String liveActivityThirdBizSwitchKey = "liveActivityThirdBizSwitch";
    public final static String thirdTypeKey = "thirdType";
    public final static String liveActivityThirdBizTokenKey = "liveActivityThirdBizToken";

    public final static String lastReportTimeKey = "last_report_time";
    public final static String reportIntervalKey = "medusa_report_interval";

    public static final String medusaKey = "medusa";
    public static final String lastReportIntervalKey = "last_report_interval";
    public static final String liveSceneKey = "medusa_live_scene";


    public final static String osVersionKey = "OSVersion";
    public final static String brandTypeKey = "brandType";


    public static final int reportType = 2;


    public final static int reportLimit = 10000;

    /**
     * 60 * 1000 = 60000 milliseconds; the L suffix makes the product a long.
     */
    public final static long oneMinuteMs = 60 * 1000L;
    /**
     * 24 * 60 = 1440 minutes, also computed as a long.
     */
    public final static long minutesPerDay = 24 * 60L;
}
