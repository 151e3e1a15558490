/*
 * Shared string keys and an integer request code, kept as compile-time constants for other classes
 * to reference.
 */
package com.sankuai.titans.debug.adapter;

import com.meituan.robust.ChangeQuickRedirect;

public class Constants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String HIDDEN_DEBUG_BAR = "hidden_debug_bar";
    public static final String NEED_REFRESH = "need_refresh";
    public static final int DEBUG_REQUEST_CODE = 12345;
}
