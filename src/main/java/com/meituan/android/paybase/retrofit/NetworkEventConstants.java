/*
 * Holds string constants for reporting network request events: an event name for each stage
 * (start, success, failure, business-status success and failure), Sc-suffixed names for every
 * stage except status success, a readable label per stage, and shared parameter keys for duration,
 * request path and error details.
 */
package com.meituan.android.paybase.retrofit;

import com.meituan.robust.ChangeQuickRedirect;

public class NetworkEventConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String startEvent = "paybiz_common_network_start";
    public static final String startScEvent = "b_pay_common_network_start_sc";
    public static final String networkStartText = "网络请求开始";
    public static final String successEvent = "paybiz_common_network_succ";
    public static final String successScEvent = "b_pay_common_network_succ_sc";
    public static final String successText = "网络请求成功";
    public static final String failEvent = "paybiz_common_network_fail";
    public static final String failScEvent = "b_pay_common_network_fail_sc";
    public static final String failText = "网络请求失败";
    /**
     * Unlike the other stages, business-status success has no Sc-suffixed counterpart defined
     * here.
     */
    public static final String statusSuccessEvent = "paybiz_common_network_status_succ";
    public static final String businessSuccessText = "网络请求业务成功";
    public static final String statusFailEvent = "paybiz_common_network_status_fail";
    public static final String statusFailScEvent = "b_pay_common_network_status_fail_sc";
    public static final String businessFailText = "网络请求业务失败";
    /**
     * The keys from here on name fields attached to an event rather than events themselves.
     */
    public static final String duration = "duration";
    public static final String isFromWeb = "is_from_web";
    public static final String requestPath = "request_path";
    public static final String errorCode = "error_code";
    public static final String errorMsg = "error_msg";
    public static final String errorLevel = "error_level";
}
