/*
 * Receives the PageStartTimeParam captured when a page navigation begins; REPORTER_KEY names this
 * reporter.
 */
package com.meituan.msc.lib.interfaces;

public interface NavigationStartTimeReporter {
    String REPORTER_KEY = "msc_navigation_start_time_reporter";

    /**
     * MSC开始跳转页面的时间
     * @param param StartTimeParam
     */
    void reportStartTime(PageStartTimeParam param);
}
