package com.dianping.networklog.store;

import android.content.Context;

import com.dianping.networklog.LoganConfig2;

import java.util.UUID;

/**
 * What the log's writer and uploads are given about this run of the app.
 */
public final class LogConfig {

    /**
     * The id of this run, sent with each upload to tell apart the files of several runs.
     */
    public static final String INSTANCE_ID = UUID.randomUUID().toString();

    private LogConfig() {
    }

    public static String getInstanceId() {
        return INSTANCE_ID;
    }

    /**
     * The writer's key: none is set, the writer is given an empty one.
     */
    public static String getKey(Context context) {
        return "";
    }

    /**
     * Whether the write counts go to the monitor at this upload: with statistics on, at their
     * sample rate.
     */
    public static boolean shouldRecordUpload() {
        return LoganConfig2.enableLogStatistics && SampleDecider.isSampled(LoganConfig2.logStatisticsUploadRate);
    }
}
