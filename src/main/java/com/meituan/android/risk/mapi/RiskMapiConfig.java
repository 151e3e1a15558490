/*
 * Build constants for this library: a release build with debug off, version code 1 and an empty
 * flavor.
 */
package com.meituan.android.risk.mapi;

public final class RiskMapiConfig {
    public static final String PACKAGE_NAME = "com.meituan.android.risk.mapi";
    /**
     * @deprecated use `PACKAGE_NAME` instead
     */
    @Deprecated
    public static final String DEPRECATED_PACKAGE_NAME = "com.meituan.android.risk.mapi";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0.55";
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";
}
