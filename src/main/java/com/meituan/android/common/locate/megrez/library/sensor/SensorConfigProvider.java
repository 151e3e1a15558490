/*
 * Holds the sampling configuration of up to four sensors and derives how many buffered samples to
 * pass on per native report. Constructing an instance fills a static SparseArray, keyed 0 to 3,
 * from the non-null sensors. It then recomputes the native report size from every stored entry
 * that is marked for native reporting. Because the array and the counts are static, every instance
 * and the static getters read the same data, and a later construction overwrites earlier entries
 * key by key.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import android.hardware.Sensor;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * SensorConfigProvider
 * 定位传感器输出配置类
 */
public class SensorConfigProvider {
    /**
     * A patch installed here takes over any method whose PatchProxy.isSupport check returns true,
     * skipping that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SparseArray<SensorConfig> mSensorConfigs;
    private static int mNativeCacheReportSize;
    /**
     * Reports per second. It is assigned only in the static initializer, so it stays 5 and serves
     * as the divisor in calculateNativeReportParams.
     */
    private static int NativeReportTimeInOneSecond;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d9912f29dee6c9b120a01152e0e667ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d9912f29dee6c9b120a01152e0e667ed", new Class[0], Void.TYPE);
        } else {
            mSensorConfigs = new SparseArray<>();
            mNativeCacheReportSize = 0;
            NativeReportTimeInOneSecond = 5;
        }
    }

    public SensorConfigProvider(Sensor sensor, Sensor sensor2, Sensor sensor3, Sensor sensor4) {
        if (PatchProxy.isSupport(new Object[]{sensor, sensor2, sensor3, sensor4}, this, changeQuickRedirect, false, "00b768ce43f23b1db14251a5fe2a4be6", 4611686018427387904L, new Class[]{Sensor.class, Sensor.class, Sensor.class, Sensor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sensor, sensor2, sensor3, sensor4}, this, changeQuickRedirect, false, "00b768ce43f23b1db14251a5fe2a4be6", new Class[]{Sensor.class, Sensor.class, Sensor.class, Sensor.class}, Void.TYPE);
        } else {
            initSensorConfig(sensor, sensor2, sensor3, sensor4);
        }
    }

    private boolean initSensorConfig(Sensor sensor, Sensor sensor2, Sensor sensor3, Sensor sensor4) {
        if (PatchProxy.isSupport(new Object[]{sensor, sensor2, sensor3, sensor4}, this, changeQuickRedirect, false, "14ca03c984c588b70df319e7e9875d5b", 4611686018427387904L, new Class[]{Sensor.class, Sensor.class, Sensor.class, Sensor.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{sensor, sensor2, sensor3, sensor4}, this, changeQuickRedirect, false, "14ca03c984c588b70df319e7e9875d5b", new Class[]{Sensor.class, Sensor.class, Sensor.class, Sensor.class}, Boolean.TYPE)).booleanValue();
        }
        // A null sensor leaves its key untouched, so an entry from an earlier construction
        // survives. The second sensor goes to key 2 and the third to key 1.
        if (sensor != null) {
            mSensorConfigs.put(0, new SensorConfig(10000, sensor, true));
        }
        if (sensor2 != null) {
            mSensorConfigs.put(2, new SensorConfig(10000, sensor2, true));
        }
        if (sensor3 != null) {
            mSensorConfigs.put(1, new SensorConfig(20000, sensor3, true));
        }
        if (sensor4 != null) {
            mSensorConfigs.put(3, new SensorConfig(200000, sensor4, false));
        }
        // Recomputed after the puts so the size covers every entry now in the array, including
        // entries kept from earlier constructions.
        calculateNativeReportParams();
        return true;
    }

    private void calculateNativeReportParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f2590efd9ec0f77efd41856192bfbce", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f2590efd9ec0f77efd41856192bfbce", new Class[0], Void.TYPE);
            return;
        }
        // Reset before summing so repeated constructions do not add onto the previous total.
        mNativeCacheReportSize = 0;
        for (int i = 0; i < mSensorConfigs.size(); i++) {
            SensorConfig valueAt = mSensorConfigs.valueAt(i);
            if (valueAt.isReportNative) {
                mNativeCacheReportSize += getSensorCacheCount(valueAt.interval);
            }
        }
        // Integer division by 5. For example, intervals 10000, 10000 and 20000 reporting natively
        // give 100 + 100 + 50 = 250 samples per second, and 250 / 5 = 50 per report; a sum of 253
        // would also give 50.
        mNativeCacheReportSize /= NativeReportTimeInOneSecond;
    }

    public SensorConfig get(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "53ec9fa3955d68e733a35988f188612f", 4611686018427387904L, new Class[]{Integer.TYPE}, SensorConfig.class)) {
            return (SensorConfig) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "53ec9fa3955d68e733a35988f188612f", new Class[]{Integer.TYPE}, SensorConfig.class);
        }
        // SparseArray.get returns null for a key with no entry, for example when that sensor was
        // null at construction.
        return mSensorConfigs.get(i);
    }

    public static SparseArray<SensorConfig> getSensorConfigs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d8e9aede7557e3c5c0a74def1533aa10", 4611686018427387904L, new Class[0], SparseArray.class)) {
            return (SparseArray) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d8e9aede7557e3c5c0a74def1533aa10", new Class[0], SparseArray.class);
        }
        // Returns the shared array itself, so changes a caller makes to it are seen by get and by
        // later size calculations.
        return mSensorConfigs;
    }

    private static int getSensorCacheCount(long j) {
        // Treats the interval as microseconds and returns events per second, truncated: 10000
        // gives 100, 20000 gives 50, 200000 gives 5, 3000 gives 333, and any interval above
        // 1000000 gives 0.
        return PatchProxy.isSupport(new Object[]{new Long(j)}, null, changeQuickRedirect, true, "bf63c1e0a2b35bba3882fa60a3eb5dfb", 4611686018427387904L, new Class[]{Long.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(j)}, null, changeQuickRedirect, true, "bf63c1e0a2b35bba3882fa60a3eb5dfb", new Class[]{Long.TYPE}, Integer.TYPE)).intValue() : (int) (1.0d / (((float) j) / 1000000.0d));
    }

    public static int getNativeReportSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0246182964f7ff01d70b2db0923d0036", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0246182964f7ff01d70b2db0923d0036", new Class[0], Integer.TYPE)).intValue();
        }
        // 0 until an instance has been constructed.
        return mNativeCacheReportSize;
    }

    public static int getNativeReportTimeInOneSecond() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8e905535f90ca22fb00677c89cd952cd", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8e905535f90ca22fb00677c89cd952cd", new Class[0], Integer.TYPE)).intValue();
        }
        return NativeReportTimeInOneSecond;
    }
}
