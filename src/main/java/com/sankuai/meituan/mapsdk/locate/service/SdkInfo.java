/*
 * Holds build metadata for the locate service SDK as public static final constants: package name,
 * build type, channel, debug flag and version numbers, all readable without an instance.
 */
package com.sankuai.meituan.mapsdk.locate.service;

import com.meituan.robust.ChangeQuickRedirect;

final public class SdkInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String packageName = "com.sankuai.meituan.mapsdk.locate.service";

    /**
     * @deprecated 包名是 {@link #packageName}
     */
    @Deprecated
    public static final String legacyPackageName = "com.sankuai.meituan.mapsdk.locate.service";

    public static final String buildType = "release";
    public static final String channel = "mt";
    public static final boolean debugEnabled = false;

    /**
     * These are compile-time constants, so callers compiled against them embed the values and must
     * be recompiled to see a change.
     */
    public static final int versionCode = 3001007;
    public static final String versionName = "4.1217.2";
    public static final String sdkVersion = "4.1217.2";
}
