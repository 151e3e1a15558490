package com.meituan.android.qcsc.business.metrics.capturespeed;

import android.support.annotation.Nullable;

import com.meituan.metrics.speedmeter.SpeedMeterTask;

/**
 * Contract for speed capturers: isEnabled gates timing, onDataReady ends a measurement, and
 * getSpeedMeter exposes the underlying task, which may be null.
 */
public interface SpeedCapturer {


    /**
     * 数据加载完成
     *
     * @param success:
     *  true:SpeedCapture.success
     *  false:SpeedCapture.cancel
     * @see SpeedCapturer#getSpeedMeter()
     */
    void onDataReady(boolean success);

    /**
     * 是否开启计速器
     */
    boolean isEnabled();


    @Nullable
    SpeedMeterTask getSpeedMeter();
}
