/*
 * Holds the string keys that name network request metrics, so code that records a value and code
 * that reads it back use the same name; the class has only static constants.
 */
package com.meituan.android.mrn.monitor.network;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 网络监控指标常量类
 * 统一管理所有网络监控相关的指标键名
 */
public class NetworkMetricKeys {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String BIZ_URL = "mrn_request_biz_url_net_work";
    public static final String IS_PREFETCH = "mrn_request_is_prefetch";
    public static final String START_TIME = "mrn_request_start_time";
    public static final String END_TIME = "mrn_request_end_time";
    /**
     * Most keys start with mrn_request_, but BIZ_MAKE_PARAM_TIME, BIZ_MAKE_PARAM_DURATION,
     * MRN_SEND_TIMESTAMP and REQUEST_UNIQUE_ID follow other styles, so keys must be used exactly
     * as written and cannot be built from a prefix.
     */
    public static final String BIZ_MAKE_PARAM_TIME = "mrn_biz_make_param_time";
    public static final String BIZ_MAKE_PARAM_DURATION = "BizMakeParamDuration";
    
    public static final String RECEIVE_TIME = "mrn_request_receive_time";
    public static final String COVERT_TIME = "mrn_request_covert_time";
    public static final String INTERCEPTOR_TIME = "mrn_request_interceptor_time";
    public static final String PARAM_TIME = "mrn_request_param_time";
    public static final String NET_TASK_TIME = "mrn_request_net_task_time";
    public static final String NETWORK_TIME = "mrn_request_network_time";
    public static final String PARSE_RESPONSE_TIME = "mrn_request_parse_response_time";
    public static final String JS_RESPONSE_TIME = "mrn_request_js_response_time";
    public static final String NETWORK_ALL_TIME = "mrn_request_network_all_time";
    
    public static final String MRN_SEND_TIMESTAMP = "MRNSendTimestamp";
    public static final String REQUEST_UNIQUE_ID = "RequestUniqueId";
}
