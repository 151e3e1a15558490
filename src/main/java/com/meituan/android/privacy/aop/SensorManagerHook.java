/*
 * Wraps SensorManager lookups and registrations so each bumps one shared counter before reaching
 * the platform, and turns any RuntimeException into null, an empty list or false. The counter is
 * static and guarded by the class lock, so every thread and every manager adds to one total.
 * Unregistering goes straight to the platform: it is not counted and its exceptions reach the
 * caller.
 */
package com.meituan.android.privacy.aop;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensor manager calls of the privacy layer. Each call goes to the platform manager and
 * counts as one sensor access; a platform refusal reads as no sensor or not registered.
 */
public class SensorManagerHook {

    /**
     * Total sensor accesses since the class loaded; nothing in this class resets it.
     */
    private static int accessCount;

    public static synchronized int getAccessCount() {
        return accessCount;
    }

    private static synchronized void countAccess() {
        accessCount++;
    }

    public static Sensor getDefaultSensor(SensorManager manager, int type) {
        // Counted before the call, so a lookup that throws still counts as an access.
        countAccess();
        try {
            // A null manager throws NullPointerException inside the try, so it too yields null
            // here and false in the register methods.
            return manager.getDefaultSensor(type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Sensor getDefaultSensor(SensorManager manager, int type, boolean wakeUp) {
        countAccess();
        try {
            return manager.getDefaultSensor(type, wakeUp);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static List<Sensor> getSensorList(SensorManager manager, int type) {
        countAccess();
        try {
            List<Sensor> sensors = manager.getSensorList(type);
            // A null list from the platform is also replaced by a new empty list, so callers can
            // iterate without a null check.
            return sensors == null ? new ArrayList<Sensor>() : sensors;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        countAccess();
        try {
            // False covers both a platform refusal and a caught exception; callers can't tell them
            // apart.
            return manager.registerListener(listener, sensor, samplingPeriodUs);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor,
                                           int samplingPeriodUs, int maxReportLatencyUs) {
        countAccess();
        try {
            return manager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor,
                                           int samplingPeriodUs, Handler handler) {
        countAccess();
        try {
            return manager.registerListener(listener, sensor, samplingPeriodUs, handler);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor,
                                           int samplingPeriodUs, int maxReportLatencyUs, Handler handler) {
        countAccess();
        try {
            return manager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs, handler);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void unregisterListener(SensorManager manager, SensorEventListener listener) {
        // A null manager here throws NullPointerException to the caller, as nothing is caught.
        manager.unregisterListener(listener);
    }

    public static void unregisterListener(SensorManager manager, SensorEventListener listener, Sensor sensor) {
        manager.unregisterListener(listener, sensor);
    }
}
