/*
 * Defines the string keys that name the fields of a crash report. They are kept as public static
 * final constants so that code which builds or reads a report shares one spelling for each key.
 * Each is a compile-time constant, so the Java compiler copies its value into every class that
 * uses it. A changed value reaches those classes only after they are recompiled.
 */
package com.meituan.crashreporter.crash;

import com.meituan.robust.ChangeQuickRedirect;

public class CrashReportKeys {
    /**
     * This field is neither final nor assigned in this class, so as a static reference it starts
     * as null, and nothing here reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String type = "type";
    public static final String status = "status";
    @Deprecated
    public static final String appBuildVersion = "appBuildVersion";
    @Deprecated
    public static final String unsetValue = "-1";

    public static final String is64 = "is64";
    @Deprecated
    public static final String deviceProvider = "deviceProvider";
    public static final String processName = "processName";
    public static final String cityId = "cityId";

    /**
     * The constant is named logId, but the key it supplies at run time is the string "loganId", so
     * code matching keys must use that string.
     */
    public static final String logId = "loganId";

    public static final String threadName = "threadName";
    public static final String deviceLevel = "deviceLevel";
    public static final String crashTime = "crashTime";
    public static final String crashUrl = "crashUrl";
    public static final String occurTime = "occurTime";
    @Deprecated
    public static final String ch = "ch";
    @Deprecated
    public static final String network = "network";
    public static final String areaId = "areaId";
    public static final String apkHash = "apkHash";

    public static final String exceptionType = "exceptionType";
    /**
     * These two keys use snake case, unlike the camelCase keys around them, and must be matched
     * exactly as written.
     */
    public static final String compassRegion = "compass_region";
    public static final String compassCityId = "compass_cityid";
    public static final String project = "project";
    public static final String nativeCrashTrace = "nativeCrashTrace";
    public static final String userId = "userId";
    public static final String webviewPackage = "webviewPackage";
    public static final String cpuMinFreq = "cpuMinFreq";
    /**
     * The string is all lower case ("releasechange") even though the constant name is camelCase,
     * so a case-sensitive comparison must use the lower-case form.
     */
    public static final String releaseChange = "releasechange";
    public static final String cpuCoreNums = "cpuCoreNums";
    public static final String message = "message";
    public static final String platform = "platform";
    public static final String uploadTime = "uploadTime";
    public static final String guid = "guid";
    public static final String maxMemPhone = "maxMemPhone";
    public static final String writeFileStep = "writeFileStep";
    public static final String maxMemApp = "maxMemApp";
    public static final String osVersion = "osVersion";
    public static final String reportProcessName = "reportProcessName";
    public static final String buildVersion = "buildVersion";
    public static final String deviceModel = "deviceModel";
    public static final String vmSizeInfo = "vmSizeInfo";
    public static final String lastPage = "lastPage";
    /**
     * The string spells "chromewebviewVersion" with a lower-case w, which differs from the
     * constant name's casing.
     */
    public static final String chromeWebviewVersion = "chromewebviewVersion";
    public static final String totalMemApp = "totalMemApp";
    public static final String buildFingerPrint = "buildFingerPrint";
    public static final String processStartTime = "processStartTime";
    public static final String dfpid = "dfpid";
    public static final String storageInfoPhone = "storageInfoPhone";
    /**
     * The string "aliveActivitis" is spelled differently from the constant name. Renaming the
     * constant leaves the key unchanged, while editing the string changes the key that every user
     * of this constant sends or looks up.
     */
    public static final String aliveActivities = "aliveActivitis";
    public static final String totalMemPhone = "totalMemPhone";
    public static final String containerInfo = "containerInfo";
    public static final String cpuMaxFreq = "cpuMaxFreq";
    public static final String appFirstLaunchState = "appFirstLaunchState";
    public static final String appVersion = "appVersion";
    public static final String sdkVersion = "sdkVersion";
    public static final String deviceId = "deviceId";
    public static final String foomSubType = "foomSubType";
    public static final String foomType = "foomType";
    public static final String city = "city";
    public static final String appState = "appState";
    public static final String category = "category";
    public static final String startupInfo = "startupInfo";
    public static final String processABI = "processABI";
    public static final String log = "log";
    /**
     * The key begins with upper-case "OOM", unlike the lower-case start of the constant name.
     */
    public static final String oomPage = "OOMPage";
    public static final String lastPageTrack = "lastPageTrack";
    public static final String pageStack = "pageStack";
    public static final String appLaunched = "appLaunched";
    public static final String userInfo = "userInfo";
    public static final String dyeingIds = "dyeingIds";
    public static final String resolution = "resolution";
    public static final String deviceManufacturer = "deviceManufacturer";
    public static final String appStore = "appStore";
    /**
     * The key uses snake case ("is_ohos"), not the camelCase of the constant name.
     */
    public static final String isOhos = "is_ohos";
    public static final String token = "token";
    public static final String mrnJsDetails = "mrnJsDetails";
    public static final String net = "net";

    //已经不使用的字段
    @Deprecated
    public static final String stateDuration = "stateDuration";
    @Deprecated
    public static final String venderId = "venderId";
    @Deprecated
    public static final String surfaceObjectInfo = "surfaceObjectInfo";
    @Deprecated
    public static final String pushToken = "pushToken";
    @Deprecated
    public static final String idfa = "idfa";
    @Deprecated
    public static final String carrier = "carrier";
    @Deprecated
    public static final String osBuildVersion = "osBuildVersion";
    @Deprecated
    public static final String apn = "apn";
    @Deprecated
    public static final String deviceType = "deviceType";
}
