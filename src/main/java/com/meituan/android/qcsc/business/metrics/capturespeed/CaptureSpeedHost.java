package com.meituan.android.qcsc.business.metrics.capturespeed;

import android.support.annotation.Nullable;

import com.meituan.metrics.speedmeter.NestedPageSpeedMeterTask;

/**
 * A page whose load speed can be measured.
 */
public interface CaptureSpeedHost {

    /**
     * May be null when no meter was created for the page.
     */
    @Nullable
    NestedPageSpeedMeterTask getSpeedMeter();

    boolean supportCaptureSpeed();

    void onVisibilityChanged(boolean isVisibleToUser);
}
