/*
 * Singleton that times app initialization on one SpeedMeterTask for the init channel.
 * markInitStart lazily creates the task and adds the start step. markInitFinish adds the finish
 * step and reports, or does nothing if start was never called. Both methods lock the instance, so
 * the task is created at most once.
 */
package com.meituan.android.qcsc.business.metrics.capturespeed;

import com.meituan.android.qcsc.business.metrics.SpeedMeterEvents;
import com.meituan.metrics.speedmeter.SpeedMeterTask;

/**
 * Mark Point 初始化数据打点
 */
public final class InitSpeedCapture {

    public SpeedMeterTask speedMeter;
    public static InitSpeedCapture instance;


    public static InitSpeedCapture getInstance() {
        if (instance == null) {
            synchronized (InitSpeedCapture.class) {
                if (instance == null) {
                    instance = new InitSpeedCapture();
                }
            }
        }
        return instance;
    }


    public synchronized void markInitFinish() {
        if (speedMeter == null) {
            return;
        }
        // The task is kept after reporting, so a later markInitStart reuses it instead of creating
        // a new one.
        speedMeter.addStep(SpeedMeterEvents.INIT_FINISH).reportSteps();
    }


    public synchronized void markInitStart() {
        if (speedMeter == null) {
            speedMeter = SpeedMeterTask.forChannel(SpeedMeterEvents.CHANNEL_INIT_EVENT);
        }
        speedMeter.addStep(SpeedMeterEvents.INIT_START);
    }
}
