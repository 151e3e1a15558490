/*
 * Reporting sink for app start, stop and error by app id, plus key-value pairs, named events with
 * parameters, and warnings.
 */
package com.meituan.msc.lib.interfaces;

import java.util.Map;

public interface MscEventReporter {
    void onAppStart(String appId);
    void onAppStop(String appId);
    void onAppError(String appId);
    void onKeyValueReport(String key, String value);
    void onEventReport(String eventName, String event, Map<String, Object> params);
    void onWarning(String msg);
}
