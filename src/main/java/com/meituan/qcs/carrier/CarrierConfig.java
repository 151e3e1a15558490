/*
 * Build constants fixed at compile time for the release build. As static final primitives and
 * strings, they are inlined wherever they are read.
 */
package com.meituan.qcs.carrier;

import com.meituan.robust.ChangeQuickRedirect;

public final class CarrierConfig {
    public static final String BUILD_TYPE = "release";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String FLAVOR = "";
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.meituan.qcs.carrier";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.2.2.8";
}
