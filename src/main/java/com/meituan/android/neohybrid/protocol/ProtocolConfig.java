/*
 * Build constants for this protocol module (release type, debug off, package name, version code
 * and name), plus the static ChangeQuickRedirect hook field.
 */
package com.meituan.android.neohybrid.protocol;

import com.meituan.robust.ChangeQuickRedirect;

@SuppressWarnings("all")
public final class ProtocolConfig {
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.meituan.android.neohybrid.protocol";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.22.2";

    public static ChangeQuickRedirect changeQuickRedirect;
}
