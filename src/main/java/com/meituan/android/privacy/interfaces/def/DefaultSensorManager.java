/*
 * Wraps the platform sensor service behind the MtSensorManager interface. Every lookup,
 * registration and unregistration goes through SensorManagerHook instead of calling SensorManager
 * directly. The constructor resolves the service once and stores it. Each method first lets a
 * loaded Robust patch handle the call, and otherwise uses that stored manager. When the service
 * could not be obtained, methods fall back to fixed results: null for a single sensor, an empty
 * list for lookups, false for registrations, and no action for unregistration.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.aop.SensorManagerHook;
import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 获取设备传感器相关权限
 */
public class DefaultSensorManager implements MtSensorManager {
    // Robust hot-patch entry: when a patch is loaded it takes over the method
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor; stays null if getSystemService throws, which switches every
     * method below to its fallback result.
     */
    public SensorManager sensorManager;

    public DefaultSensorManager(@NonNull Context context) {
        Object[] args = {context};
        // If a patch takes over the constructor, the return skips the service lookup, so
        // sensorManager stays null unless the patch itself sets it.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4612823)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4612823);
            return;
        }
        try {
            // Uses the given context as passed, not its application context; any exception is
            // printed and swallowed so construction does not fail here.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Sensor getDefaultSensor(int type) {
        // Arguments are boxed into an Object array in declaration order, because the patch check
        // and dispatch receive them only as Object values.
        Object[] args = {Integer.valueOf(type)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10601317)) {
            return (Sensor) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10601317);
        }
        // A missing service yields null, so callers must null-check the result.
        return sensorManager == null ? null : SensorManagerHook.getDefaultSensor(sensorManager, type);
    }

    /**
     * Limited to API 21 and up by its annotation.
     */
    @Override
    @RequiresApi(api = 21)
    public Sensor getDefaultSensor(int type, boolean wakeUp) {
        // The boolean goes to the patch as a Byte, 1 for true and 0 for false; for example
        // getDefaultSensor(type, true) puts Byte 1 in the second slot.
        Object[] args = {Integer.valueOf(type), Byte.valueOf(wakeUp ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9249602)) {
            return (Sensor) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9249602);
        }
        return sensorManager == null ? null : SensorManagerHook.getDefaultSensor(sensorManager, type, wakeUp);
    }

    @Override
    public List<Sensor> getSensorList(int type) {
        Object[] args = {Integer.valueOf(type)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7557104)) {
            return (List<Sensor>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7557104);
        }
        // Without a service this returns a new empty ArrayList on each call, so callers always get
        // a non-null list they may modify.
        return sensorManager != null ? SensorManagerHook.getSensorList(sensorManager, type) : new ArrayList<Sensor>();
    }

    @Override
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        Object[] args = {listener, sensor, Integer.valueOf(samplingPeriodUs)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3842950)) {
            // The patch result is cast to Boolean and unboxed, so a patch must return a non-null
            // Boolean or this line throws NullPointerException.
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3842950);
        }
        // Returns false without a service, so a false result does not by itself tell whether the
        // service was missing or the hook declined.
        return ((sensorManager == null) ? false : SensorManagerHook.registerListener(sensorManager, listener, sensor, samplingPeriodUs));
    }

    @Override
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs) {
        Object[] args = {listener, sensor, Integer.valueOf(samplingPeriodUs), Integer.valueOf(maxReportLatencyUs)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9440223)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9440223);
        }
        // Same fallback as the three-argument form; maxReportLatencyUs is handed to the hook
        // unchanged.
        return ((sensorManager == null) ? false : SensorManagerHook.registerListener(sensorManager, listener, sensor, samplingPeriodUs, maxReportLatencyUs));
    }

    @Override
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler) {
        Object[] args = {listener, sensor, Integer.valueOf(samplingPeriodUs), handler};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6683501)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6683501);
        }
        // The handler is passed through as given.
        return ((sensorManager == null) ? false : SensorManagerHook.registerListener(sensorManager, listener, sensor, samplingPeriodUs, handler));
    }

    @Override
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs,
                                    int maxReportLatencyUs, Handler handler) {
        Object[] args = {listener, sensor, Integer.valueOf(samplingPeriodUs), Integer.valueOf(maxReportLatencyUs), handler};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11738007)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11738007);
        }
        // Five-argument form combining latency and handler, with the same false fallback.
        return ((sensorManager == null) ? false : SensorManagerHook.registerListener(sensorManager, listener, sensor, samplingPeriodUs, maxReportLatencyUs, handler));
    }

    @Override
    public void unregisterListener(SensorEventListener listener) {
        Object[] args = {listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16766101)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16766101);
            return;
        }
        // Without a service nothing is done, which matches registration: registerListener on this
        // instance returns false in that case, so nothing can have been registered through it.
        if (sensorManager != null) {
            SensorManagerHook.unregisterListener(sensorManager, listener);
        }
    }

    @Override
    public void unregisterListener(SensorEventListener listener, Sensor sensor) {
        Object[] args = {listener, sensor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4028117)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4028117);
            return;
        }
        // Same guard for the form that removes the listener from one sensor only.
        if (sensorManager != null) {
            SensorManagerHook.unregisterListener(sensorManager, listener, sensor);
        }
    }

}
