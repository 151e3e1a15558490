package com.sankuai.xm.monitor.report.db;

/**
 * One stored monitor report: the event name, its serialized JSON value, when it happened, the
 * report type, a second value (the request id) and the upload status.
 */
public class ReportBean {
    public String name;
    public String value;
    public long time;
    public String type;
    public String value1;
    public int status;
}
