/*
 * Two static tables, filled once when the class loads, are looked up by router type, and only sign
 * pay is registered in them.
 */
package com.meituan.android.paybase.payrouter.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a router type to the ServiceRegistry keys of its decision module and decision data.
 */
public final class RouterRegisterManager {

    public static final String ROUTER_DEFAULT_DECISION_TYPE = "router_default_decision_type";
    public static final String ROUTER_COMMON_DECISION_TYPE = "router_common_decision_type";
    public static final String ROUTER_DECISION_DATA_SIGN_PAY = "router_decision_data_sign_pay";

    private static final Map<String, String> DECISION_TYPES = new HashMap<>();
    private static final Map<String, String> DECISION_DATA = new HashMap<>();

    static {
        DECISION_TYPES.put(RouterConstants.ROUTER_TYPE_SIGN_PAY, ROUTER_COMMON_DECISION_TYPE);
        DECISION_DATA.put(RouterConstants.ROUTER_TYPE_SIGN_PAY, ROUTER_DECISION_DATA_SIGN_PAY);
    }

    private RouterRegisterManager() {
    }

    /**
     * Falls back to the default type for any unregistered or null router type. For example,
     * router_type_sign_pay gives router_common_decision_type, and any other type gives
     * router_default_decision_type.
     */
    public static String getRouterDecisionType(String routerType) {
        String type = DECISION_TYPES.get(routerType);
        return type == null ? ROUTER_DEFAULT_DECISION_TYPE : type;
    }

    /**
     * Has no fallback, so any router type other than sign pay gives null and callers have to
     * handle it.
     */
    public static String getRouterDecisionData(String routerType) {
        return DECISION_DATA.get(routerType);
    }
}
