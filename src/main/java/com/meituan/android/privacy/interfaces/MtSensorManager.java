/*
 * Mirrors the SensorManager lookups and listener registration overloads so sensor use goes through
 * the privacy layer. Parameters keep their platform meaning: samplingPeriodUs and
 * maxReportLatencyUs are in microseconds, and handler picks the thread events arrive on.
 */
package com.meituan.android.privacy.interfaces;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;

import java.util.List;

/**
 * The sensor manager calls that go through the privacy layer.
 */
public interface MtSensorManager {

    Sensor getDefaultSensor(int type);

    Sensor getDefaultSensor(int type, boolean wakeUp);

    List<Sensor> getSensorList(int type);

    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs);

    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs);

    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler);

    boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs, Handler handler);

    /**
     * As in SensorManager, the one-argument form detaches the listener from all its sensors, while
     * the two-argument form detaches it from the given sensor only.
     */
    void unregisterListener(SensorEventListener listener);

    void unregisterListener(SensorEventListener listener, Sensor sensor);
}
