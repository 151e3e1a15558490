/*
 * Declares one callback that receives a report as two ids and a tag map.
 */
package com.meituan.android.neohybrid.neo.report;

import java.util.Map;

public interface ReportSink extends BaseConfig2, TraceAnalyzer {
    void report(String bid, String cid, Map<String, Object> map);
}
