/*
 * Watches the accelerometer and, when the device is shaken, vibrates briefly and opens
 * DevelopActivity. One instance is created lazily through SingletonHolder, and start must be
 * called with a context before any sensor callback. start creates the sensor manager, registers
 * the listener, and adds an app lifecycle callback that re-registers it in the foreground and
 * unregisters it in the background. Each accepted reading becomes its difference from the previous
 * reading. SampleWindow keeps up to 21 recent differences and counts those longer than 10. A shake
 * is reported once the window holds more than 5 differences and the strong ones reach the current
 * ratio of them; the window is then emptied.
 */
package com.meituan.qcs.c.android.ui.qa;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.basesdk.app.LifecycleCallback;
import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ShakeDetector implements SensorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by start to the application context, so the singleton keeps no activity alive.
     */
    private Context context;
    MtSensorManager sensorManager;
    Sensor accelerometer;
    /**
     * Created once in the constructor and shared by all sensor events, so its samples span
     * successive readings.
     */
    SampleWindow window;
    /**
     * Null until the first accepted reading, which only seeds it.
     */
    private Vector3D lastVector;
    /**
     * Time of the last accepted reading, not of the last detected shake; starting at 0 lets the
     * first reading pass both time checks.
     */
    private long lastShakeTime;

    private ShakeDetector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2212710)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2212710);
            return;
        }
        window = new SampleWindow();
    }

    private static class SingletonHolder {
        static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when SingletonHolder is first loaded, on the first getInstance call, and class
         * initialisation guarantees it is built only once.
         */
        private static final ShakeDetector INSTANCE = new ShakeDetector();

        public static ShakeDetector getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static ShakeDetector getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15090598)) {
            return (ShakeDetector) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15090598);
        }
        return SingletonHolder.getInstance();
    }


    public void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3901650)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3901650);
            return;
        }
        this.context = context.getApplicationContext();
        // Sensor access goes through PrivacyGuard's MtSensorManager rather than the platform
        // SensorManager directly.
        sensorManager = PrivacyGuard.createSensorManager(this.context, "qcsc");
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Listening starts at once; the lifecycle callback below only toggles it afterwards, and
        // each call to start adds another callback.
        registerSensor();
        AppLifecycleHolder.getListener().registerCallback(new LifecycleCallback() {
            @Override
            public void onForeground() {
                resume();
            }

            @Override
            public void onBackground() {
                pause();
            }
        });
    }

    private void openDevelopPage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14335723)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14335723);
            return;
        }
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(TimeUnit.MILLISECONDS.toMillis(200));
        Intent intent = new Intent(context, DevelopActivity.class);
        // NEW_TASK is needed because the stored context is the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void pause() {
        unregisterSensor();
    }

    private void resume() {
        registerSensor();
    }

    private void unregisterSensor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9744789)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9744789);
            return;
        }
        // Removes this listener from every sensor it is registered for on this manager.
        sensorManager.unregisterListener(this);
    }

    private void registerSensor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14257788)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14257788);
            return;
        }
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 16509659)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 16509659);
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        // Readings within 50 ms of the last accepted one are dropped without touching
        // lastShakeTime, so the gap is always measured from the last accepted reading.
        if (SntpClock.currentTimeMillis() - lastShakeTime < TimeUnit.MILLISECONDS.toMillis(50)) {
            return;
        }
        // A gap over 100 ms lowers the ratio to 0.4, and the very first reading always qualifies
        // since lastShakeTime starts at 0; the shown code never sets it back to 0.6.
        if (SntpClock.currentTimeMillis() - lastShakeTime > TimeUnit.MILLISECONDS.toMillis(100)) {
            window.setRatio(0.4);
        }
        lastShakeTime = SntpClock.currentTimeMillis();
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        Vector3D currentVector = new Vector3D(x, y, z);
        if (lastVector == null) {
            lastVector = currentVector;
            return;
        }
        // Consecutive readings are subtracted, so a steady gravity component cancels out: (0, 0,
        // 9.8) followed by (6, 8, 9.8) gives (6, 8, 0) with length 10.
        Vector3D change = Vector3D.difference(currentVector, lastVector);
        lastVector = currentVector;
        window.addSample(change);
        if (window.isShaking()) {
            // Clearing after opening the page keeps the same strong samples from firing again on
            // the next reading; lastVector is kept, so differencing continues.
            openDevelopPage(context);
            window.clear();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private static final class Vector3D {
        /**
         * Compared with a strict greater-than in exceedsThreshold, so a change of length exactly
         * 10 is not strong.
         */
        private static final int SHAKE_THRESHOLD = 10;
        private float x;
        private float y;
        private float z;

        public static ChangeQuickRedirect changeQuickRedirect;

        Vector3D(float x, float y, float z) {
            if (PatchProxy.isSupport(new Object[]{x, y, z}, this, changeQuickRedirect, 15458915)) {
                PatchProxy.accessDispatch(new Object[]{x, y, z}, this, changeQuickRedirect, 15458915);
                return;
            }
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private double magnitude() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9254476)) {
                return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9254476);
            }
            // Squares are summed in float before the square root is taken in double.
            return Math.sqrt(x * x + y * y + z * z);
        }

        private boolean exceedsThreshold() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1703630)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1703630);
            }
            return magnitude() > SHAKE_THRESHOLD;
        }

        private static Vector3D subtract(Vector3D left, Vector3D right) {
            if (PatchProxy.isSupport(new Object[]{left, right}, null, changeQuickRedirect, 11122747)) {
                return (Vector3D) PatchProxy.accessDispatch(new Object[]{left, right}, null, changeQuickRedirect, 11122747);
            }
            return new Vector3D(left.x - right.x, left.y - right.y, left.z - right.z);
        }

        private static boolean isStrong(Vector3D candidate) {
            return candidate.exceedsThreshold();
        }

        private static Vector3D difference(Vector3D left, Vector3D right) {
            return subtract(left, right);
        }
    }

    private static final class SampleWindow {
        static ChangeQuickRedirect changeQuickRedirect;

        private final static int MIN_SAMPLES = 5;
        private final static int MAX_SAMPLES = 20;
        private List<Vector3D> samples;
        private int shakeCount;
        private double ratio;

        SampleWindow() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9642966)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9642966);
                return;
            }
            samples = new LinkedList<>();
            // Default share of strong samples needed; onSensorChanged lowers it to 0.4.
            ratio = 0.6;
        }

        private void addSample(Vector3D sample) {
            if (PatchProxy.isSupport(new Object[]{sample}, this, changeQuickRedirect, 10998345)) {
                PatchProxy.accessDispatch(new Object[]{sample}, this, changeQuickRedirect, 10998345);
                return;
            }
            // Trimming before the add caps the list at 20 first, so it can hold 21 samples after
            // the add.
            trimSamples();
            if (Vector3D.isStrong(sample)) {
                shakeCount++;
            }
            samples.add(sample);
        }

        private void clear() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5288217)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5288217);
                return;
            }
            samples.clear();
            shakeCount = 0;
        }

        private boolean isShaking() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14636835)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14636835);
            }
            // Needs at least 6 samples; with 6 samples and ratio 0.6 the bound is 3.6, so 4 strong
            // ones are needed, and with ratio 0.4 it is 2.4, so 3 are needed.
            return samples.size() > MIN_SAMPLES && shakeCount >= (samples.size() * ratio);
        }

        private void trimSamples() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3367678)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3367678);
                return;
            }
            // Removes the oldest samples first and lowers shakeCount for each strong one, so
            // shakeCount always equals the number of strong samples in the list.
            while (samples.size() > MAX_SAMPLES) {
                Vector3D removed = samples.remove(0);
                if (Vector3D.isStrong(removed)) {
                    shakeCount--;
                }
            }
        }

        private void setRatio(double ratio) {
            if (PatchProxy.isSupport(new Object[]{ratio}, this, changeQuickRedirect, 15691543)) {
                PatchProxy.accessDispatch(new Object[]{ratio}, this, changeQuickRedirect, 15691543);
                return;
            }
            this.ratio = ratio;
        }
    }
}
