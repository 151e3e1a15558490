/*
 * Holds package constants: debug off, release build type, empty strings for tag and message, and
 * -1 as the invalid value.
 */
package com.dianping.nvnetwork.shark;

import com.meituan.robust.ChangeQuickRedirect;

public final class SharkConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PACKAGE_NAME = "com.dianping.nvnetwork.shark";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String EMPTY_TAG = "";
    public static final String EMPTY_MESSAGE = "";
    public static final int INVALID_VALUE = -1;
}
