/*
 * Fixed build metadata exposed as public constants: build type, channel, a debug switch, current
 * and deprecated package names, a version string and INVALID_ID of -1. The class contains no
 * logic.
 */
package com.sankuai.waimai.mach;

import com.meituan.robust.ChangeQuickRedirect;

public final class MachBuildInfo {
    public static final String BUILD_DATE = "2021-03-27";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "mt";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.sankuai.waimai.mach";
    public static final String PACKAGE_NAME = "com.sankuai.waimai.mach";
    public static final int INVALID_ID = -1;
    public static final String VERSION_NAME = "8.16.11";
}
