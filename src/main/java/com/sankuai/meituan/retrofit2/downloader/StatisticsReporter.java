/*
 * Receives a named event together with a duration and a map of fields to report.
 */
package com.sankuai.meituan.retrofit2.downloader;

import java.util.Map;

public interface StatisticsReporter {
    void report(String str, long duration, Map<String, Object> map);
}
