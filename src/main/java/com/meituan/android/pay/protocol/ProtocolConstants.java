/*
 * Build constants: the package name, a debug flag fixed to false and the build type string.
 */
package com.meituan.android.pay.protocol;

import com.meituan.robust.ChangeQuickRedirect;

public final class ProtocolConstants {

    public static final String PACKAGE_NAME="com.meituan.android.pay.protocol";
    public static final boolean DEBUG=false;
    public static final String BUILD_TYPE ="release";

	public static ChangeQuickRedirect changeQuickRedirect;
}
