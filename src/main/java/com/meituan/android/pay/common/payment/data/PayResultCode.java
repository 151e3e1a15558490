/*
 * Holds int constants for payment status and for three extra result codes, which callers compare
 * returned values against.
 */
package com.meituan.android.pay.common.payment.data;

import com.meituan.robust.ChangeQuickRedirect;

// 支付结果码
public final class PayResultCode {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 支付状态
    public static final int statusSuccess = 1;
    public static final int statusFailure = 0;

    public static final int statusUnknown = 0;

    /**
     * The three codes are consecutive, running from 100001 to 100003.
     */
    public static final int pendingCode = 100001;

    public static final int timeoutCode = 100002;

    public static final int retryCode = 100003;
}
