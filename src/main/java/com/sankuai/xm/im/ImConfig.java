/*
 * Holds fixed build values as compile-time constants. Java inlines these into the code that reads
 * them, so changing one needs those callers recompiled.
 */
package com.sankuai.xm.im;

import com.meituan.robust.ChangeQuickRedirect;

public final class ImConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG_MODE = false;
    public static final String EMPTY_DEFAULT = "";
    public static final String EMPTY_TAG = "";
    public static final int INVALID_ID = -1;
    public static final String PACKAGE_NAME = "com.sankuai.xm.im";
    public static ChangeQuickRedirect changeQuickRedirect;
}
