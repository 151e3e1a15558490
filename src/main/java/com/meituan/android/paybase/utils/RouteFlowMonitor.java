/*
 * Reports each navigation through the old router to CatAnalyser, tagged with the page class and
 * the URI.
 */
package com.meituan.android.paybase.utils;

import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;

import java.util.HashMap;

/**
 * 旧的Router路由流量监控
 */
public class RouteFlowMonitor {
    public static void reportOldRoute(String pageClassName, String uri) {
        HashMap<String, Object> customTags = new HashMap<>();
        customTags.put("Class", pageClassName);
        customTags.put("Method", uri);
        // Every call uses the same event key, so reports differ only by their Class and Method
        // tags.
        CatAnalyser.report("old_route_flow_monitor", customTags, null, "");
    }
}
