/*
 * Copies an ApplicationExitInfo into final fields when built, so later reads never go back to the
 * system object, and serializes them as one nested object under the "metrics" key. The metric
 * value is the exit reason code, so reports can be grouped by how a run ended.
 */
package com.meituan.metrics.model;

import android.app.ApplicationExitInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How the last run of this process ended (ApplicationExitInfo), with the URL its trace was
 * uploaded to (ANR and native crash only); reported under "metrics.exit.info" with the reason as
 * the value.
 */
@RequiresApi(api = Build.VERSION_CODES.R)
public class ExitInfoEvent extends MetricRecord {
    public final int reason;
    public final int importance;
    public final int status;
    public final String description;
    public final String processName;
    public final long exitTime;
    public final long pss;
    public final long rss;
    public final String traceUrl;

    /**
     * info must be non-null; traceUrl may be null and is then left out of the JSON.
     */
    public ExitInfoEvent(ApplicationExitInfo info, String traceUrl) {
        this.reason = info.getReason();
        this.importance = info.getImportance();
        this.status = info.getStatus();
        this.description = info.getDescription();
        this.processName = info.getProcessName();
        this.exitTime = info.getTimestamp();
        this.pss = info.getPss();
        this.rss = info.getRss();
        this.traceUrl = traceUrl;
    }

    @Override
    public String getMetricName() {
        return "metrics.exit.info";
    }

    @Override
    public String getMetricType() {
        return "exitInfo";
    }

    @Override
    public double getValue() {
        // The reason constant as a double, e.g. ApplicationExitInfo.REASON_ANR (6) gives 6.0.
        return reason;
    }

    @Override
    public String getUnit() {
        return "";
    }

    @Override
    public void fillJson(JSONObject json) throws JSONException {
        JSONObject metrics = new JSONObject();
        metrics.put("reason", reason);
        metrics.put("importance", importance);
        metrics.put("status", status);
        // description can be null; JSONObject.put with a null value removes the key, so the field
        // is then omitted.
        metrics.put("description", description);
        metrics.put("processName", processName);
        metrics.put("exitTime", exitTime);
        metrics.put("pss", pss);
        metrics.put("rss", rss);
        if (traceUrl != null) {
            metrics.put("traceUrl", traceUrl);
        }
        // Replaces any "metrics" entry json already had.
        json.put("metrics", metrics);
    }
}
