/*
 * The same build constants for the uuid package: release build type, its package name, and debug
 * off.
 */
package com.meituan.android.common.horn.uuid;

public final class UuidConfig {
    public static final String buildType = "release";

    public static final String packageName = "com.meituan.android.common.horn.uuid";
    public static final boolean DEBUG = false;

}
