/*
 * Holds the library's version name as a compile-time constant, which VersionInfo.getVersion
 * returns.
 */
package com.meituan.android.paycommon.lib;

import com.meituan.robust.ChangeQuickRedirect;

public final class BaseConfig {

    public static final String VERSION_NAME = "13.6.0";
    public static ChangeQuickRedirect changeQuickRedirect;
}
