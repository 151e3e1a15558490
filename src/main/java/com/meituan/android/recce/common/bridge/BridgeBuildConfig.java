/*
 * Fixed build constants for the bridge library. RecceBridgePlugin reports VERSION_NAME as its
 * plugin version, and DEBUG and TRACE_ENABLED are both off.
 */
package com.meituan.android.recce.common.bridge;

import com.meituan.robust.ChangeQuickRedirect;

public final class BridgeBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect; // 变量名不可修改

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.meituan.android.recce.common.bridge";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.26.0.8";
    public static final boolean TRACE_ENABLED = false;
}
