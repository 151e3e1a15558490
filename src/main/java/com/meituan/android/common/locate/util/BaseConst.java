/*
 * Holds SChannel, a public constant string that other code can read.
 */
package com.meituan.android.common.locate.util;

import com.meituan.robust.ChangeQuickRedirect;

public class BaseConst {
    public static final String SChannel = "locatesdk";
    public static ChangeQuickRedirect changeQuickRedirect;
}
