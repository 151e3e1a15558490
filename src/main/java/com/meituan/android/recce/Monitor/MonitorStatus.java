/*
 * Outcome recorded with each load stage passed to RecceMonitor.report.
 */
package com.meituan.android.recce.Monitor;

public enum MonitorStatus {
    SUCCESS,
    FAIL
}
