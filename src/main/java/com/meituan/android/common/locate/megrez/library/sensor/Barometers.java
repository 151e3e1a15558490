/*
 * Turns barometer readings into an altitude estimate kept in static state. One static listener,
 * built in the static initializer, receives sensor events. For pressure events it converts the
 * first value with the private getAltitude(float) and stores the result, which the public
 * getAltitude() returns. Nothing here registers the listener: a caller takes it from
 * getSensorEventListener and registers it, and until the first pressure event arrives the stored
 * altitude stays at DEFAULT_ALTITUDE.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Barometers
 * 获取气压计传感器数据
 */
public class Barometers {
    /**
     * When a patch is installed here, PatchProxy.isSupport returns true in each method and
     * PatchProxy.accessDispatch runs instead, so the body below it is skipped and the result comes
     * from the patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same value that Altitude starts with, so a caller can compare getAltitude() against it to
     * tell that no pressure event has been handled yet.
     */
    public static final float DEFAULT_ALTITUDE = -1000.0f;  //默认高度
    private static float Altitude;         //用于保存最新计算出来的高度
    private static SensorEventListener BaroSensorListener;
    //用于监听传感器的事件
    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b54f027c5fc40cf33fdbcf486efb3f1c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b54f027c5fc40cf33fdbcf486efb3f1c", new Class[0], Void.TYPE);
        } else {
            Altitude = -1000.0f;
            BaroSensorListener = new SensorEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void onSensorChanged(SensorEvent sensorEvent) {
                    if (PatchProxy.isSupport(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "100eea2c69451f112872bd7fa8928df3", 4611686018427387904L, new Class[]{SensorEvent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "100eea2c69451f112872bd7fa8928df3", new Class[]{SensorEvent.class}, Void.TYPE);
                        return;
                    }
                    // Type 6 is Sensor.TYPE_PRESSURE, and values[0] is the pressure in hPa. Null
                    // events and events from any other sensor this listener may be registered on
                    // leave the stored altitude unchanged.
                    if (sensorEvent != null && sensorEvent.sensor.getType() == 6) {
                        Altitude = Barometers.getAltitude(sensorEvent.values[0]);
                    }
                }

                // Accuracy changes are ignored; the stored altitude depends only on the latest
                // pressure reading.
                @Override
                public final void onAccuracyChanged(Sensor sensor, int i) {
                }
            };
        }
    }

    public Barometers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89f2319d058d79a8c94fe495966fb65c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89f2319d058d79a8c94fe495966fb65c", new Class[0], Void.TYPE);
        }
    }

    /**
     * @return 气压计传感器的监听器
     */
    public static SensorEventListener getSensorEventListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cc8348b2af516539635b5c5bad52fe07", 4611686018427387904L, new Class[0], SensorEventListener.class)) {
            return (SensorEventListener) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cc8348b2af516539635b5c5bad52fe07", new Class[0], SensorEventListener.class);
        }
        return BaroSensorListener;
    }

    /**
     * @return 获取最新的高度
     */
    public static float getAltitude() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fb3a524a91f4ece387dec542cfdee043", 4611686018427387904L, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fb3a524a91f4ece387dec542cfdee043", new Class[0], Float.TYPE)).floatValue();
        }
        return Altitude;
    }

    /**
     * 把气压值转化为高度
     *
     * @param f 气压数据
     * @return 根据气压计算出来的高度
     */
    private static float getAltitude(float f) {
        // Standard-atmosphere formula 44330 * (1 - (p / 1013.25)^0.1903) with p in hPa. 1013.25
        // hPa gives 0 m, and 900 hPa gives 44330 * (1 - 0.9777) ≈ 989 m, so lower pressure yields
        // a higher altitude.
        return PatchProxy.isSupport(new Object[]{new Float(f)}, null, changeQuickRedirect, true, "a1022a1dc4ba9997d624b8eea2abd53c", 4611686018427387904L, new Class[]{Float.TYPE}, Float.TYPE) ? ((Float) PatchProxy.accessDispatch(new Object[]{new Float(f)}, null, changeQuickRedirect, true, "a1022a1dc4ba9997d624b8eea2abd53c", new Class[]{Float.TYPE}, Float.TYPE)).floatValue() : 44330.0f * (1.0f - ((float) Math.pow(f / 1013.25f, 0.19029495120048523d)));
    }
}
