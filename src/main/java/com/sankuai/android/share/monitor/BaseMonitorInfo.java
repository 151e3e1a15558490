/*
 * Supplies the fixed business name BIZ_NAME to every monitor that extends it.
 */
package com.sankuai.android.share.monitor;

public abstract class BaseMonitorInfo implements MonitorInfo {
    @Override
    public String getBizName() {
        return ShareMonitorConstants.BIZ_NAME;
    }
}
