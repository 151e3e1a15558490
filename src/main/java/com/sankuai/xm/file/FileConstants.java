/*
 * Fixed build values and defaults for the file module: the -1 sentinel, empty default texts, and
 * debug turned off.
 */
package com.sankuai.xm.file;

import com.meituan.robust.ChangeQuickRedirect;

public final class FileConstants {
    public static final String BUILD_TYPE = "release";
    public static ChangeQuickRedirect changeQuickRedirect = null;

    public static final boolean DEBUG = false;
    public static final String DEFAULT_NAME = "";
    public static final String EMPTY_TEXT = "";
    public static final int INVALID_VALUE = -1;
    public static final String PACKAGE_NAME = "com.sankuai.xm.file";
}
