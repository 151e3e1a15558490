/*
 * Combines device rotation readings with location fixes to drive a position marker and an accuracy
 * circle on a MapContract.View2. attach supplies the context and view, and setFlags, onResume and
 * onPause decide when it listens to the location engine and the sensor. It registers both only
 * while the sensor flag is set and the presenter is resumed. Sensor readings and location fixes
 * share lastBearing and lastLocation: each accepted reading or valid fix stamps the current
 * bearing on the cached location and pushes it to the view, but only while resumed is true.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;

/**
 * 实现方向和精度圈
 */
public class BearingProvider implements MapContract.Presenter, LocationListener2, SensorEventListener {

    public MapContract.View2 view;
    public MtSensorManager sensorManager;
    public Sensor sensor;
    /**
     * The last bearing in degrees, from 0 to 360, that passed the 2-degree filter. It starts at 0
     * and is copied onto each new location fix.
     */
    public float lastBearing;
    /**
     * Counts consecutive out-of-range bearings and is reset to 0 by the next in-range reading that
     * passes the filter.
     */
    public int errorCount;
    public Context context;
    public boolean sensorEnabled;//传感器功能开关
    public boolean accuracyCircleEnabled;//半径圈功能开关
    /**
     * True from onResume until onPause. It gates view updates and whether setFlags starts
     * listening straight away.
     */
    public boolean resumed;
    /**
     * The most recent fix accepted by MapBoundsUtils.isValidLocation. It stays null until the
     * first one, which blocks sensor-driven view updates.
     */
    public QcsLocation lastLocation;

    /**
     * Must run before setFlags or any callback, since those dereference view and registerSensor
     * needs context.
     */
    @Override
    public void attach(Context context, MapContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void setFlags(boolean sensorEnabled, boolean circleEnable) {
        this.sensorEnabled = sensorEnabled;
        this.accuracyCircleEnabled = circleEnable;
        // Enabling starts listening only if already resumed; otherwise onResume does it later.
        // Disabling stops both sources and hides the marker whatever the resume state.
        if (sensorEnabled) {
            if (resumed) {
                startLocationUpdates();
                registerSensor();
            }
        } else {
            stopLocationUpdates();
            unregisterSensor();
            view.hideMarker();
        }
        // The circle flag only hides the circle here. Showing it again waits for the next accepted
        // sensor reading or location fix.
        if (!accuracyCircleEnabled) {
            view.hideCircle();
        }
    }

    /**
     * Creates the sensor manager and sensor lazily and caches them, so repeat calls reuse them. If
     * either is still null, nothing is registered and no bearing updates arrive.
     */
    public final void registerSensor() {
        if (sensorManager == null) {
            sensorManager = PrivacyGuard.createSensorManager(context, "qcsc");
        }
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(11);
        }
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public final void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        if (sensorEnabled) {
            stopLocationUpdates();
            unregisterSensor();
        }
    }

    @Override
    public void onResume() {
        if (sensorEnabled) {
            startLocationUpdates();
            registerSensor();
        }
        resumed = true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only events from sensor type 11 are handled, and their values are read as a rotation
        // vector.
        if (event.sensor.getType() == 11) {
            float[] eulersAngle = new float[3];
            float[] rotationMatrix = new float[9];
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, eulersAngle);
            // getOrientation puts the azimuth in radians at index 0. In degrees it lies between
            // -180 and 180, so adding 360 to negatives maps -90 to 270.
            float bearing = (float) Math.toDegrees(eulersAngle[0]);
            if (bearing < 0) {
                bearing += 360;
            }
            //防抖算法，离上一次方向变化大于2°时才有效执行
            if (Math.abs(bearing - lastBearing) > 2.0f) {
                //丢弃异常值并打点记录
                if (bearing < 0 || bearing > 360) {
                    // Out-of-range readings are logged and dropped without touching lastBearing.
                    // From the third consecutive one on, the log carries the value.
                    errorCount++;
                    if (errorCount > 2) {
                        QcscLogUtil.logWithExtra("home",
                                "sensor_orientation_x_error_count", "", "data_x_error_count" + bearing);
                    } else {
                        QcscLogUtil.logMessage("home", "sensor_orientation_x_error_count");
                    }
                    QcscLogUtil.logWithExtra("home", "sensor_orientation_x", "", "x=" + bearing);
                    return;
                }
                errorCount = 0;//重置错误次数
                // Without a cached fix there is nothing to draw, but lastBearing still advances,
                // so the next fix picks it up.
                if (lastLocation != null && resumed) {
                    lastLocation.setBearing(bearing);
                    view.updateMarker(lastLocation);
                    if (accuracyCircleEnabled) {
                        view.updateAccuracyCircle(lastLocation);
                    }
                }
                // lastBearing moves only on accepted readings, so drift builds up against the last
                // accepted value: after 10.0, a reading of 11.5 is dropped and 12.5 passes. The
                // difference is not wrapped, so 359 to 1 counts as a 358-degree change.
                lastBearing = bearing;
                QcscLogUtil.logMessage("home", "sensor_orientation_x");
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onLocation(@NonNull QcsLocation location) {
        // Invalid fixes are ignored and the previous lastLocation is kept. A valid fix takes the
        // current lastBearing, so the marker keeps its heading between sensor readings.
        if (MapBoundsUtils.isValidLocation(location)) {
            lastLocation = location;
            lastLocation.setBearing(lastBearing);
            // While paused the fix is still cached, just not drawn.
            if (resumed) {
                view.updateMarker(lastLocation);
                if (accuracyCircleEnabled) {
                    view.updateAccuracyCircle(lastLocation);
                }
            }
        }
    }

    public final void startLocationUpdates() {
        LocationEngine.getSdk().addLocationListener(this);
    }

    public final void stopLocationUpdates() {
        LocationEngine.getSdk().removeLocationListener(this);
    }

}
