package com.meituan.android.qcsc.business.metrics.capturespeed;

import android.support.annotation.Nullable;

import com.meituan.metrics.speedmeter.c;

/**
 * A page whose load speed can be measured.
 */
public interface CaptureSpeedHost {

    /**
     * May be null when no meter was created for the page.
     */
    @Nullable
    c getSpeedMeter();

    boolean supportCaptureSpeed();

    void onVisibilityChanged(boolean isVisibleToUser);
}
