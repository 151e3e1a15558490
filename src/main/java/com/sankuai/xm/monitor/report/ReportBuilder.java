/*
 * Contract for turning a key and a value into a ReportBean.
 */
package com.sankuai.xm.monitor.report;

import com.sankuai.xm.monitor.report.db.ReportBean;

public interface ReportBuilder<K, V> {
    ReportBean buildReport(K k, V v);
}
