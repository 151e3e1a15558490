/*
 * Forwards report calls to the first ReportService that the service registry returns for the key
 * "check_report". The list is loaded once, when the class initializes. Both methods do nothing
 * when the list is empty or its first entry is null, and later entries are never used.
 */
package com.meituan.android.paybase.utils;

import com.meituan.android.paybase.moduleinterface.ReportService;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;
import java.util.Map;

public class ReportHelper {

    public static final List<ReportService> reporters = ServiceRegistry.loadServices(ReportService.class, "check_report");

    /**
     * 通过首个已注册的上报服务上报
     */
    public static void report(String tag, Map<String, Object> params) {
        if (!CollectionUtils.isCollectionEmpty(reporters)) {
            ReportService reportService = reporters.get(0);
            if (reportService != null) {
                reportService.report(tag, params);
            }
        }
    }

    /**
     * 通过首个已注册的上报服务按类型上报
     */
    public static void reportWithType(ReportService.ReportType reportType, String category, String nm, Map<String, Object> lab) {
        if (!CollectionUtils.isCollectionEmpty(reporters)) {
            ReportService reportService = reporters.get(0);
            if (reportService != null) {
                reportService.reportWithType(reportType, category, nm, lab);
            }
        }
    }
}
