/*
 * Records fragment lifecycle steps on a single MetricsTracker created from the fragment at
 * construction. Each lifecycle callback adds its own named step. Because isEnabled returns false,
 * onResume adds the resume step and reports the whole sequence at once, and onDataReady returns
 * without touching the tracker. If isEnabled returned true, reporting would instead wait for
 * onDataReady: success adds a data-ready step and reports, and failure cancels.
 */
package com.meituan.android.qcsc.business.metrics.capturespeed;

import android.support.annotation.Nullable;

import com.meituan.android.qcsc.business.metrics.SpeedMeterEvents;
import com.meituan.metrics.speedmeter.MetricsTracker;

/**
 * Capture Fragments Load Speed
 */
public final class FragmentSpeedCapture implements SpeedCapturer {


    /**
     * Public and non-final, so callers can read or replace the tracker directly; getSpeedMeter
     * returns this same reference.
     */
    public MetricsTracker speedMeter;

    /**
     * fragment may be null; the meter is still requested from SpeedMeterTask.forPage with it.
     */
    public FragmentSpeedCapture(@Nullable android.support.v4.app.Fragment fragment) {
        this.speedMeter = MetricsTracker.create(fragment);
    }

    public void onCreate() {
        speedMeter.addStep(SpeedMeterEvents.FRAGMENT_CREATE);
    }

    public void onResume() {
        if (isEnabled()) {
            speedMeter.addStep(SpeedMeterEvents.FRAGMENT_RESUME);
        } else {
            // Reporting happens here because, while disabled, onDataReady never adds a closing
            // step or reports.
            speedMeter.addStep(SpeedMeterEvents.FRAGMENT_RESUME).reportSteps();
        }
    }

    public void onCreateView() {
        speedMeter.addStep(SpeedMeterEvents.FRAGMENT_CREATE_VIEW);
    }

    public void onViewCreated() {
        speedMeter.addStep(SpeedMeterEvents.FRAGMENT_VIEW_CREATED);
    }

    public void onActivityCreated() {
        speedMeter.addStep(SpeedMeterEvents.FRAGMENT_ACTIVITY_CREATED);
    }

    public void onStart() {
        speedMeter.addStep(SpeedMeterEvents.FRAGMENT_START);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onDataReady(boolean success) {
        if (!isEnabled()) {
            return;
        }
        if (success) {
            speedMeter.addStep(SpeedMeterEvents.FRAGMENT_DATA_READY).reportSteps();
        } else {
            speedMeter.setCancelled();
        }
    }

    public static FragmentSpeedCapture create(@Nullable android.support.v4.app.Fragment fragment) {
        return new FragmentSpeedCapture(fragment);
    }

    @Nullable
    @Override
    public MetricsTracker getSpeedMeter() {
        return this.speedMeter;
    }
}
