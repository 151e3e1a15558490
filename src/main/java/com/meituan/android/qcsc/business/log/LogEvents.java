/*
 * Holds only public static final String constants used as log event names; there are no methods,
 * so nothing here runs.
 */
package com.meituan.android.qcsc.business.log;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Every value is a compile-time constant, so javac copies the text into each caller; after
 * changing a value, the code that reads it must be rebuilt before it sees the new string.
 */
public class LogEvents {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 目的地事件
     */
    public static final String DESTINATION = "qcs_c_android_destination";
    /**
     * 订单事件
     */
    public static final String ORDER = "qcs_c_android_order";
    /**
     * 预估或者下单事件
     */
    public static final String PARAMS = "qcs_c_android_params";
    /**
     * 确认下单事件
     */
    public static final String ORDER_SUBMIT = "qcs_c_android_order_submit";

    public static final String USER_ACCOUNT = "qcs_c_user_account";
    /**
     * 登录事件
     */
    public static final String USER_LOGIN = "qcs_c_user_login";

    public static final String NETWORK = "network";

    public static final String INTERCEPTOR = "interceptor";

    public static final String FINGER = "qcs_finger";

    public static final String AOP_INTERCEPTOR = "aop_interceptor";

    public static final String INIT_BY_MRN_NETWORK = "init_by_mrn_network";

    /**
     * Equal to LogNames.LockScreenLog.LOCK_SCREEN, so either reference yields the same string.
     */
    public static final String LOCK_SCREEN = "lock_screen";

    public static final String MAX_LEFT_ERROR = "max_left_error";

    public static final String ON_TOUCH_CATCH = "on_touch_catch";

    public static final String ANOMALY_LOG = "anomaly_log";

    public static final String DESTROY_LOG = "destroy_log";

    public static final String ROUTER = "router";

    public static final String ROUTE_DISPATCHER = "route_dispatcher";
}
