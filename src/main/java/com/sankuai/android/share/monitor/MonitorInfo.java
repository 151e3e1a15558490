/*
 * Contract every monitor meets: a business name and an event name used to key reports.
 */
package com.sankuai.android.share.monitor;

public interface MonitorInfo {
    String getBizName();

    String getEventName();
}
