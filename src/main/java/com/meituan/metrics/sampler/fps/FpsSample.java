package com.meituan.metrics.sampler.fps;

import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.FrameMetrics;

import com.meituan.metrics.model.MetricRecord;
import com.meituan.metrics.sampler.SamplerConstants;
import com.meituan.metrics.util.ReportBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record of a frame rate sample of one page (type "page", "scroll", "custom"...): the frames
 * drawn and what they cost against the normal frame time of the display's refresh rate, the
 * slowest frame, and the share of time spent in slow (three frames or more) and frozen (700 ms or
 * more) frames.
 */
public class FpsSample extends MetricRecord {

    public static final long FROZEN_FRAME_NANOS = 700_000_000L;
    public static final int SLOW_FRAME_PERIODS = 3;

    public final String type;
    public final String pageName;
    public int refreshRate;
    public long normalFrameCostNanos;
    public int frameCount;
    public long totalFrameCostNanos;
    public long slowFrameCostNanos;
    public long criticalSlowFrameCostNanos;
    public long maxFrameCostNanos;
    public int frameMetricsCount;
    public double slowTimeRatio;
    public double criticalSlowTimeRatio;
    /** The hitch ratio of a finished scroll sample; negative while there is none. */
    public double scrollHitchRatio = -1;
    /** The lowest frame rate seen, or -1. */
    public double lastFrameTime = -1;
    /** The handler of the thread the sample is recorded on. */
    public Handler handler;

    public FpsSample(String type, String pageName, int refreshRate) {
        this.type = type;
        this.pageName = pageName;
        this.refreshRate = refreshRate > 0 ? refreshRate : 60;
        this.normalFrameCostNanos = 1_000_000_000L / this.refreshRate;
    }

    public String getPageName() {
        return pageName;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onFrameMetricsAvailable(FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        frameMetricsCount++;
        long costNanos = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION);
        if (costNanos > maxFrameCostNanos) {
            maxFrameCostNanos = costNanos;
        }
        if (costNanos >= FROZEN_FRAME_NANOS) {
            criticalSlowFrameCostNanos += costNanos;
        }
        if (costNanos >= normalFrameCostNanos * SLOW_FRAME_PERIODS) {
            slowFrameCostNanos += costNanos;
        }
        addFrameCost(costNanos);
    }

    public void addFrameCost(long costNanos) {
        frameCount++;
        totalFrameCostNanos += costNanos;
    }

    /** Frames per second over the recorded frames, at most the refresh rate; 0 before any frame. */
    public double getFps() {
        if (frameCount == 0 || totalFrameCostNanos <= 0) {
            return 0;
        }
        return Math.min(refreshRate, frameCount * 1e9 / totalFrameCostNanos);
    }

    public double getHitchRatio() {
        return scrollHitchRatio;
    }

    public void reset() {
        frameCount = 0;
        totalFrameCostNanos = 0;
        slowFrameCostNanos = 0;
        criticalSlowFrameCostNanos = 0;
        maxFrameCostNanos = 0;
        frameMetricsCount = 0;
        slowTimeRatio = 0;
        criticalSlowTimeRatio = 0;
    }

    /** Closes the sample: the shares of slow and frozen frame time. */
    public void finishRecording() {
        if (totalFrameCostNanos > 0) {
            slowTimeRatio = slowFrameCostNanos * 1.0 / totalFrameCostNanos;
            criticalSlowTimeRatio = criticalSlowFrameCostNanos * 1.0 / totalFrameCostNanos;
        }
    }

    public boolean isValid() {
        return frameCount > 0;
    }

    public Map<String, Object> getDetails() {
        Map<String, Object> details = new HashMap<>();
        details.put("type", type);
        details.put("pageName", pageName);
        details.put("refreshRate", refreshRate);
        details.put("frameCount", frameCount);
        details.put("totalFrameCost", totalFrameCostNanos);
        return details;
    }

    public void appendMetrics(JSONObject metricsJsonObject) throws JSONException {
        JSONArray metrics = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("pageName", pageName);
        metrics.put(ReportBuilder.buildMetric(getMetricName(), SamplerConstants.FPS_FORMAT.format(getFps()), tags, handler));
        metricsJsonObject.put("metrics", metrics);
    }

    @Override
    public String getMetricName() {
        return "mobile.fps." + type;
    }

    @Override
    public String getMetricType() {
        return "fps";
    }

    @Override
    public double getValue() {
        return getFps();
    }

    @Override
    public String getUnit() {
        return "fps";
    }

    @Override
    public void fillJson(JSONObject jsonObject) throws JSONException {
        appendMetrics(jsonObject);
        jsonObject.put("details", new JSONObject(getDetails()));
    }
}
