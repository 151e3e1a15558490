/*
 * Watches the device light sensor and reports to a ProximityListener whether each reading counts
 * as near (true) or far (false). Callers set a listener, then call startListening and later
 * stopListening. Each reading is checked against either a fixed 45/450 band or a caller-given
 * threshold. After each reading, a main-thread Handler schedules a task that drops the current
 * registration and registers again, preferring a wake-up sensor. The sensor and handler fields are
 * shared by these paths.
 */
package com.meituan.android.edfu.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 传感器{Sensor.TYPE_LIGHT}改变监听器
 */
public class ProximitySensor implements SensorEventListener {

    /**
     * When set and PatchProxy reports support for a method, every method that checks it hands the
     * call to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ProximityListener {
        /**
         * 光照强度越过阈值时调用本接口
         *
         * @param isNear 光照是否低于阈值
         */
        void onProximityChanged(boolean isNear);
    }

    /**
     * These two values form the default band, used when threshold is negative; readings strictly
     * between them produce no callback.
     */
    public static final float NEAR_THRESHOLD  = 45f;
    public static final float FAR_THRESHOLD   = 450f;

    public static final String TAG = ProximitySensor.class.getSimpleName();
    public Context context;
    public Handler handler;
    public MtSensorManager sensorManager;
    public Sensor sensor;
    public ProximityListener listener;
    /**
     * A negative value selects the default band; zero or more selects a single cut-off point.
     */
    public float threshold;

    public ProximitySensor(Context context) {
        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12838589)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12838589);
            // Returning here leaves every field unset, including handler and sensorManager.
            return;
        }

        // Setting -1 makes onSensorChanged use the default band.
        this.threshold = -1;
        this.context = context;

        // Binding to the main looper makes the delayed re-registration run on the main thread
        // whatever thread builds this object.
        this.handler = new Handler(Looper.getMainLooper());
        this.sensorManager = Privacy.createSensorManager(context, "com.meituan.android.edfu:core");
    }

    public ProximitySensor(Context context, float threshold) {
        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[]{context, new Float(threshold)}, this, changeQuickRedirect, 6515128)) {
            PatchProxy.accessDispatch(new Object[]{context, new Float(threshold)}, this, changeQuickRedirect, 6515128);
            return;
        }

        this.context = context;
        this.threshold = threshold;

        this.handler = new Handler(Looper.getMainLooper());

        this.sensorManager = Privacy.createSensorManager(context, "com.meituan.android.edfu:core");
    }

    /**
     * 设置传感器改变监听器
     *
     * @param listener 监听器
     */
    public void setListener(ProximityListener listener) {
        this.listener = listener;
    }

    /**
     * 开启传感器监听
     */
    public void startListening() {
        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16752400)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16752400);
            return;
        }

        if (null == sensorManager) {
            return;
        }
        // The sensor is stored so that stopListening and the re-registration task know a listener
        // is registered.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null != sensor) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 关闭传感器监听
     */
    public void stopListening() {
        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4638697)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4638697);
            return;
        }

        // Unregistering only when a sensor is held, then clearing it, makes repeated stop calls do
        // nothing.
        if (null != sensor) {
            sensorManager.unregisterListener(this);
            sensor = null;
        }
        if (null != handler) {
            // Dropping the pending task stops it from registering the sensor again after listening
            // has stopped.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 传感器变化时，向外发射通知
     *
     * @param event {@link SensorEvent}
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 26084)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 26084);
            return;
        }

        // Index 0 holds the first reading, which for the light sensor is the light level.
        float distance = event.values[SensorManager.DATA_X];
        boolean proximity = true;

        if (null != listener) {
            // With the band, a reading of 30 reports true, 600 reports false, and 200 reports
            // nothing.
            if (threshold < 0) {
                if (distance <= NEAR_THRESHOLD) {
                    listener.onProximityChanged(proximity);
                } else if (distance >= FAR_THRESHOLD) {
                    listener.onProximityChanged(!proximity);
                }
            } else {
                // With a threshold of 100, a reading of 100 reports false and 99 reports true.
                if (distance >= threshold) {
                    listener.onProximityChanged(!proximity);
                } else {
                    listener.onProximityChanged(proximity);
                }
            }
        }

        // 500ms 后重新注册传感器
        this.handler.removeCallbacksAndMessages(null);
        // Clearing the queue first leaves only the newest task, so a steady stream of readings
        // keeps pushing re-registration back by 500 ms.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == sensorManager) {
                    return;
                }
                if (null != sensor) {
                    // The old registration is removed before a new sensor is chosen, so this
                    // listener is never registered twice.
                    sensorManager.unregisterListener(ProximitySensor.this);
                    sensor = null;
                }
                // 优先获取唤醒型传感器
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT, true);
                if (null == sensor) {
                    // 没有则使用普通传感器
                    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                }
                if (null != sensor) {
                    sensorManager.registerListener(ProximitySensor.this, sensor,
                            SensorManager.SENSOR_DELAY_UI);
                }
            }
        }, 500);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 只关注传感器数值的变化，精度变化无需处理
    }

    /**
     * 取消待行动的任务
     */
    public void cancelPending() {

        // 使用 PatchProxy 拦截方法
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16715336)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16715336);
            return;
        }

        // Unlike stopListening, this keeps the current registration and only drops the scheduled
        // re-registration.
        this.handler.removeCallbacksAndMessages(null);
    }
}
