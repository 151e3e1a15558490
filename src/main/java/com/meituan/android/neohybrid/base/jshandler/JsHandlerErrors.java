/*
 * Error codes and messages for JS handler failures, in ranges: 1000s for bad requests, 2000s for
 * internal and flow errors, 3000 to 3999 for network errors, plus an NSR base code of 12001.
 */
package com.meituan.android.neohybrid.base.jshandler;

import com.meituan.robust.ChangeQuickRedirect;

public class JsHandlerErrors {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 参数错误
    public static final int PARAM_ERROR_CODE = 1000;
    /**
     * Shares code 1000 with ACTION_ERROR_CODE, so only the message tells these two apart.
     */
    public static final String PARAM_ERROR_MESSAGE = "请求参数错误";

    // ACTION错误
    public static final int ACTION_ERROR_CODE = 1000;
    public static final String ACTION_ERROR_MESSAGE = "请求action错误";

    // key错误
    public static final int KEY_ERROR_CODE = 1001;
    /**
     * Same code 1001 as DATA_ERROR_CODE; the message distinguishes them.
     */
    public static final String KEY_ERROR_MESSAGE = "请求Key错误";

    // data错误
    public static final int DATA_ERROR_CODE = 1001;
    public static final String DATA_ERROR_MESSAGE = "请求data错误";


    // 未知异常
    public static final int UNKNOWN_EXCEPTION_CODE = 2000;
    public static final String UNKNOWN_EXCEPTION_MESSAGE = "未知异常";
    // 未知异常，按来源细分
    public static final String ACTIVITY_UNKNOWN_EXCEPTION_MESSAGE = "Activity未知异常";
    public static final String FRAGMENT_UNKNOWN_EXCEPTION_MESSAGE = "Fragment未知异常";
    public static final String NEOCOMPAT_UNKNOWN_EXCEPTION_MESSAGE = "NeoCompat未知异常";

    // 未知错误
    public static final int UNKNOWN_ERROR_CODE = 2001;

    // 请求源数据错误
    public static final int REQUEST_DATA_ERROR_CODE = 2002;
    public static final String REQUEST_DATA_ERROR_MESSAGE = "请求的数据错误";

    // 重复获取数据
    public static final int REPEATED_DATA_CODE = 2003;
    public static final String REPEATED_DATA_MESSAGE = "重复获取数据";

    // 请求已取消
    public static final int REQUEST_CANCELED_CODE = 2005;
    public static final String REQUEST_CANCELED_MESSAGE = "请求已取消";
    /**
     * Message for UNKNOWN_ERROR_CODE 2001, declared away from its code.
     */
    public static final String UNKNOWN_ERROR_MESSAGE = "未知错误";

    // 网络错误
    public static final int NETWORK_ERROR_CODE = 3000;
    /**
     * Upper end of the network code range that starts at NETWORK_ERROR_CODE.
     */
    public static final int NETWORK_ERROR_CODE_END = 3999;
    public static final String NETWORK_ERROR_MESSAGE = "网络错误";
    /**
     * Timeout has no code of its own and uses the network range.
     */
    public static final String NETWORK_TIMEOUT_MESSAGE = "网络超时";

    // 请求status错误
    public static final int REQUEST_STATUS_ERROR_CODE = 2100;
    public static final String REQUEST_STATUS_ERROR_MESSAGE = "请求状态错误";

    // NSR流程错误
    public static final int NSR_FLOW_ERROR_CODE = 2101;
    public static final String NSR_FLOW_ERROR_MESSAGE = "NSR流程错误";


    // NSR重复请求
    public static final int NSR_ERROR_CODE_BASE = 12001;

    /**
     * Message paired with NSR_ERROR_CODE_BASE 12001.
     */
    public static final String NSR_REPEAT_REQUEST_MESSAGE = "NSR重复请求";
}
