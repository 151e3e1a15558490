package com.meituan.android.qcsc.business.metrics.capturespeed;

import android.os.SystemClock;

import com.meituan.metrics.speedmeter.NestedPageSpeedMeterTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records when a page passes each step of its life (create, view, activity, start, resume,
 * visible) while its host supports speed capture. Each step is kept once, with the time since the
 * helper was made.
 */
public class CaptureSpeedHelper {

    public static final String STEP_CREATE = "fragment_create";
    public static final String STEP_VIEW_CREATED = "fragment_view_created";
    public static final String STEP_ACTIVITY_CREATED = "fragment_activity_created";
    public static final String STEP_START = "fragment_start";
    public static final String STEP_RESUME = "fragment_resume";
    public static final String STEP_VISIBLE = "fragment_visible";

    public CaptureSpeedHost host;

    /**
     * The metrics meter of the page; null until one is set.
     */
    public NestedPageSpeedMeterTask speedMeter;

    public long startTime;

    public final Map<String, Long> steps = new LinkedHashMap<>();

    public CaptureSpeedHelper(CaptureSpeedHost host) {
        this.host = host;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public static CaptureSpeedHelper create(CaptureSpeedHost host) {
        return new CaptureSpeedHelper(host);
    }

    public synchronized void recordStep(String step) {
        if (host == null || !host.supportCaptureSpeed() || steps.containsKey(step)) {
            return;
        }
        steps.put(step, SystemClock.elapsedRealtime() - startTime);
    }

    public void onFragmentCreate() {
        recordStep(STEP_CREATE);
    }

    public void onViewCreated() {
        recordStep(STEP_VIEW_CREATED);
    }

    public void onActivityCreated() {
        recordStep(STEP_ACTIVITY_CREATED);
    }

    public void onStart() {
        recordStep(STEP_START);
    }

    public void onResume() {
        recordStep(STEP_RESUME);
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            recordStep(STEP_VISIBLE);
        }
    }
}
