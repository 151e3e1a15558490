package com.meituan.android.yoda.monitor.report;

/**
 * Sends yoda's monitoring events.
 */
public interface Reporter {

    void reportCode(String event, int code);

    void report(String event);
}
