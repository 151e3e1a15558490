/*
 * Fixed build constants for the library: a release build type with debug off, an empty flavor, and
 * the package name, version name, version code and SDK version.
 */
package com.meituan.msc.lib;

public final class MscBuildInfo {
    public static final String MIN_VERSION = "1.0";
    public static final String SDK_VERSION = "1.76.7";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;
    public static final String PACKAGE_NAME = "com.meituan.msc.lib";
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_DEBUG = false;
}
