/*
 * Contract for reporting tracking data: events with a uuid and result map, numeric metrics with
 * string params, mode-tagged errors and statuses, lab events, and DataBundles.
 */
package com.sankuai.waimai.mach;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.model.data.DataBundle;

import java.util.Map;

public interface MachTracker {

    void trackEvent(String code, String event, String uuid, Map<String, Object> result);

    void trackMetrics(Map<String, Number> metrics, Map<String, String> paramsIndex);

    void trackError(int mode, String code, String message);

    void trackStatus(int mode, @NonNull String message, int code);

    void trackLabEvent(String code, String event, String cause, Map<String, Object> ref);

    void trackData(String code, DataBundle data);

    void trackModel(DataBundle model);
}
