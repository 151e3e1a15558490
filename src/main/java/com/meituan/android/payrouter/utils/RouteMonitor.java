/*
 * Logs one custom CatAnalyser event named old_route_flow_monitor per call, tagged with the Class
 * and Method labels the caller supplies.
 */
package com.meituan.android.payrouter.utils;

import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;

import java.util.HashMap;
import java.util.Map;

/**
 * 老版本路由监控
 */
public class RouteMonitor {
    public static void reportRoute(String aClass, String aMethod) {
        Map<String, Object> params = new HashMap<>();
        params.put("Class", aClass);
        params.put("Method", aMethod);
        CatAnalyser.logCustom("old_route_flow_monitor", params, null, "");
    }
}
