/*
 * Logging constants: mode, flag, target and level ints, plus a version string, debug switch,
 * default tag, build type and package name.
 */
package com.meituan.msc.log;

public final class LogConstants {
    /**
     * LOG_MODE_OFF, LOG_MODE_DEFAULT, LOG_MODE_NONE and LOG_FLAG_DEFAULT all equal 0, so they
     * can't be told apart by value.
     */
    public static final int LOG_MODE_OFF = 0;
    public static final int LOG_MODE_DEFAULT = 0;
    public static final int LOG_MODE_NONE = 0;
    public static final int LOG_FLAG_DEFAULT = 0;
    public static final int LOG_FLAG_ENABLED = 1;
    public static final int LOG_TARGET_CONSOLE = 1;
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_WARN = 1 * 2;

    public static final String LOG_VERSION = "1.0";

    public static final boolean DEBUG_ENABLED = false;
    public static final String DEFAULT_TAG = "";
    public static final String BUILD_TYPE = "release";


    public static final String LOG_PACKAGE_NAME = "com.meituan.msc.log";
}
