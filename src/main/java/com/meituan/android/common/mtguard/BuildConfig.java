package com.meituan.android.common.mtguard;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.android.common.mtguard";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 557;
    public static final String VERSION_NAME = "5.5.7";
    // mtguard
    public static final Boolean MTG_DFP_DEBUG = false;
    public static final Integer MTG_VC = 557;
    public static final String MTG_VN = "5.5.7";
}
