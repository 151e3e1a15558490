package com.meituan.metrics.traffic.report;

import com.meituan.metrics.traffic.TrafficRecord;

/**
 * One request's traffic as it is reported: the record and a short text about it.
 */
public class TrafficReportData {
    public TrafficRecord record;
    public String detail;

    public TrafficReportData(TrafficRecord record, String detail) {
        this.record = record;
        this.detail = detail;
    }
}
