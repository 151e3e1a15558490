/*
 * Build constants for this module, fixed once in the static initializer: package name, release
 * build type, debug off, and an empty version name and channel. INVALID_ID is -1.
 */
package com.sankuai.android.spawn;

import com.meituan.robust.ChangeQuickRedirect;

public final class SpawnConfig {
    public final static String PACKAGE_NAME;
    public final static String BUILD_TYPE;
    public final static String CHANNEL;
    public final static boolean DEBUG;
    public final static String VERSION_NAME;
    public static final int INVALID_ID = -1;
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PACKAGE_NAME = "com.sankuai.android.spawn";
        BUILD_TYPE = "release";
        DEBUG = false;
        VERSION_NAME = "";
        CHANNEL = "";
    }
}
