package com.meituan.android.paybase.moduleinterface;

import java.util.Map;

/**
 * A reporter the host registers in ServiceRegistry under "check_report".
 */
public interface ReportService {

    enum ReportType {
        CLICK, VIEW, CUSTOM
    }

    void report(String tag, Map<String, Object> params);

    void reportWithType(ReportType reportType, String category, String nm, Map<String, Object> lab);
}
