/*
 * Integer status codes for task outcomes: 0 for success, and 2001, 2002 and 2003 for failure,
 * timeout and cancellation, as the field comments say.
 */
package com.meituan.android.edfu.cardscanner.constants;

import com.meituan.robust.ChangeQuickRedirect;

public class ErrorCodes2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 结果成功
     */
    public static final int statusOk = 0;

    /**
     * 结果失败
     */
    public static final int statusFailed = 2001;

    /**
     * 结果超时
     */
    public static final int statusTimeout = 2002;

    /**
     * 任务取消
     */
    public static final int statusCancelled = 2003;
}
