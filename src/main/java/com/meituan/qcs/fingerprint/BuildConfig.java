package com.meituan.qcs.fingerprint;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    /**
     * APPLICATION_ID = com.meituan.qcs.fingerprint
     * BUILD_TYPE = release
     * FLAVOR =
     * VERSION_CODE = 110
     * VERSION_NAME = 1.1.0
     * DEBUG = false
     */

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.qcs.fingerprint";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 110;
    public static final String VERSION_NAME = "1.1.0";
}
