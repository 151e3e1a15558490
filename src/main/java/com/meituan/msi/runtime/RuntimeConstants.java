/*
 * Holds compile-time constants for this runtime package: its package name, build type, version and
 * an enabled flag set to false.
 */
package com.meituan.msi.runtime;

public final class RuntimeConstants {
    public static final String PACKAGE_NAME = "com.meituan.msi.runtime";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "12.44.203";
    public static final boolean ENABLED = false;
}
