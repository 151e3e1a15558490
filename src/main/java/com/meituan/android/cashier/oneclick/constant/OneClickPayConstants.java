/*
 * Holds the analytics page identifier, a business tag and a monitoring tag for each one-click pay
 * stage (dispatch, pay, verify, open, degrade, verify URL error, callback failure), and the
 * integer error codes those stages report. Every member is a static final compile-time constant,
 * so its value is inlined into each caller at compile time, and a changed value takes effect in a
 * caller only once that caller is recompiled.
 */
package com.meituan.android.cashier.oneclick.constant;

public final class OneClickPayConstants {

    public static final String ONECLICK_CID = "c_pay_dn1isv21";

    /**
     * Each stage's paybiz_ tag has a paymonitor_ partner with the same suffix; keep the pair in
     * step when renaming or adding a stage.
     */
    public static final String BIZ_DISPATCH_TAG = "paybiz_dispatch_oneclickpay";
    public static final String MONITOR_DISPATCH_TAG = "paymonitor_dispatch_oneclickpay";

    public static final String BIZ_PAY_TAG = "paybiz_pay_oneclickpay";
    public static final String MONITOR_PAY_TAG = "paymonitor_pay_oneclickpay";

    public static final String BIZ_VERIFY_TAG = "paybiz_oneclickpay_verify";
    public static final String MONITOR_VERIFY_TAG = "paymonitor_oneclickpay_verify";

    public static final String BIZ_OPEN_TAG = "paybiz_open_oneclickpay";
    public static final String MONITOR_OPEN_TAG = "paymonitor_open_oneclickpay";

    /**
     * The codes are neither contiguous nor in numeric order; for example pay failure (1100027) is
     * declared after verify locked (1100032).
     */
    public static final int ERROR_CODE_NETWORK = 1100001;
    public static final int ERROR_CODE_PARAM_INVALID = 1100003;
    public static final int ERROR_CODE_SERVER = 1100004;
    public static final int ERROR_CODE_TIMEOUT = 1100005;
    public static final int ERROR_CODE_SIGN_FAILED = 1100011;
    public static final int ERROR_CODE_SMS_FAILED = 1100012;
    public static final int ERROR_CODE_OPEN_FAILED = 1100013;
    public static final int ERROR_CODE_VERIFY_FAILED = 1100031;
    public static final int ERROR_CODE_VERIFY_LOCKED = 1100032;
    public static final int ERROR_CODE_PAY_FAILED = 1100027;
    public static final int ERROR_CODE_ORDER_CLOSED = 1100028;
    public static final int ERROR_CODE_CARD_INVALID = 1100029;
    public static final int ERROR_CODE_LIMIT_EXCEEDED = 1100030;

    /**
     * Both constants hold 200, so comparing a status against either gives the same result, and
     * they cannot both be case labels in one switch.
     */
    public static final int HTTP_STATUS_OK = 200;
    public static final int HTTP_STATUS_SUCCESS_ALT = 200;

    public static final String BIZ_DEGRADE_TAG = "paybiz_degrade_oneclickpay";
    public static final String MONITOR_DEGRADE_TAG = "paymonitor_degrade_oneclickpay";
    /**
     * Negative, so it cannot collide with the positive 11000xx codes; FALLBACK_ERROR_CODE below
     * holds the same value.
     */
    public static final int DEGRADE_CODE = -9753;

    public static final String BIZ_VERIFY_URL_ERROR_TAG = "paybiz_oneclickpay_verify_url_error";
    public static final String MONITOR_VERIFY_URL_ERROR_TAG = "paymonitor_oneclickpay_verify_url_error";

    public static final String BIZ_CALLBACK_FAIL_TAG = "paybiz_oneclickpay_callback_fail";
    public static final String MONITOR_CALLBACK_FAIL_TAG = "paymonitor_oneclickpay_callback_fail";

    public static final int ERROR_CODE_CALLBACK_TIMEOUT = 1100021;
    public static final int ERROR_CODE_CALLBACK_REJECTED = 1100022;
    public static final int ERROR_CODE_CALLBACK_INVALID = 1100023;
    public static final int ERROR_CODE_CALLBACK_CANCELLED = 1100024;
    public static final int ERROR_CODE_CALLBACK_UNKNOWN = 1100025;
    public static final int ERROR_CODE_CALLBACK_PENDING = 1100026;
    /**
     * Holds the same 1100031 as ERROR_CODE_VERIFY_FAILED, so a received code matches both names,
     * and only one of them can appear as a case label in a switch.
     */
    public static final int ERROR_CODE_VERIFY_FAILED_RETRY = 1100031;
    public static final int FALLBACK_ERROR_CODE = -9753;
}
