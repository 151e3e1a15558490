/*
 * Holds reach-report settings that Gson reads from the report_* keys, and decides when to report:
 * shouldSample compares one random draw per instance with sampleRate, and shouldReportOnPoll
 * counts polls so that only every interval-th one reports. Transient fields keep this local state
 * out of serialization.
 */
package com.meituan.android.common.horn2.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Random;

@Keep
public class ReachReportConfig {

    public static final String TRIGGER_MODE_UPDATE = "1";
    public static final String TRIGGER_MODE_POLL = "2";
    /**
     * 是否启用触达上报
     */
    @SerializedName("report_enable")
    public boolean enable;

    /**
     * 采样率
     */
    @SerializedName("report_sample")
    public double sampleRate;

    /**
     * 间隔
     */
    @SerializedName("report_interval")
    public int interval;

    public transient volatile double localSampleRate = -1.0;

    public transient volatile Random random;

    public transient volatile int pollCount = 0;

    public boolean shouldSample() {
        if (!enable) {
            return false;
        }
        if (random == null) {
            random = new Random();
        }
        // A negative value means nothing has been drawn yet. The first draw is kept, so a draw of
        // 0.3 samples on every call while sampleRate is 0.5.
        if (localSampleRate < 0) {
            localSampleRate = random.nextDouble();
        }
        return localSampleRate < sampleRate;
    }

    public synchronized boolean shouldReportOnPoll() {
        pollCount++;
        // With interval 3, only every third poll reports; an interval of 0 reports
        // on every poll.
        return interval == 0 || pollCount % interval == 0;
    }
}
