/*
 * Feeds sensor events to the native engine: onStart pins a start second to the boot clock, and
 * each event's nanosecond timestamp is turned into seconds past that second.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import com.meituan.android.common.locate.megrez.library.NativeStub;

/**
 * Hands every sensor sample to the native engine while started, timed in seconds from the
 * start time.
 */
public class SensorDataConsumer implements SensorEventListener {
    private volatile boolean mStarted;
    private double mStartSecond;
    private long mStartElapsedNanos;

    public void onStart(double second) {
        mStartSecond = second;
        mStartElapsedNanos = SystemClock.elapsedRealtimeNanos();
        // Written last so that, being volatile, it publishes both start fields to the sensor
        // thread that reads it.
        mStarted = true;
    }

    public void onStop() {
        mStarted = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!mStarted || event == null || event.sensor == null) {
            return;
        }
        // E.g. start second 100.0 and an event 250,000,000 ns after the start give 100.25 s.
        double time = mStartSecond + (event.timestamp - mStartElapsedNanos) / 1e9d;
        NativeStub.setSensorData(event.sensor.getType(), time, event.values);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
