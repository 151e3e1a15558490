/*
 * Holds the event tag under which StatisReporter.reportException reports caught exceptions.
 */
package com.meituan.android.pay.base.staticis;

import com.meituan.robust.ChangeQuickRedirect;

public class ExceptionTags {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String COMMON_EXCEPTION = "common_exception";
}
