package com.meituan.android.common.statistics.InnerDataBuilder;

import android.content.Context;

import org.json.JSONObject;

/**
 * One source of the SDK's own statistics: it says whether it has something to report and adds
 * its values to the report's data.
 */
public abstract class BaseBuilder {

    public static volatile Context sContext;

    // Each builder reports at most once until something asks for a report again.
    public volatile boolean mNeedReport = true;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        return sContext;
    }

    public void setNeedReport(boolean needReport) {
        this.mNeedReport = needReport;
    }

    public abstract boolean checkIfNeedReport();

    /**
     * Adds this builder's values to the data and returns it; lastReportTime is when the last report
     * went out.
     */
    public abstract JSONObject onProcessData(JSONObject input, long lastReportTime);
}
