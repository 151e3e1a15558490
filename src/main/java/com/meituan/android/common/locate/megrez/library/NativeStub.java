package com.meituan.android.common.locate.megrez.library;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

/**
 * Entry to the native inertial engine. The native calls are made only once the library is
 * reported loaded; before that each call answers as if the engine did nothing.
 */
public class NativeStub {
    private static volatile boolean sNativeSoLoaded;

    public static void setNativeSoLoadedState(boolean loaded) {
        sNativeSoLoaded = loaded;
    }

    public static boolean isNativeSoLoaded() {
        return sNativeSoLoaded;
    }

    public static int getVersion() {
        return sNativeSoLoaded ? nativeGetVersion() : 0;
    }

    public static boolean initEngine(double time, int reportTimesInOneSecond, int[] sensorTypes, double[] sampleRates) {
        return sNativeSoLoaded && nativeInitEngine(time, reportTimesInOneSecond, sensorTypes, sampleRates);
    }

    public static boolean resetEngine(double time) {
        return sNativeSoLoaded && nativeResetEngine(time);
    }

    public static boolean setStartLocation(double time, InertialLocation location) {
        return sNativeSoLoaded && location != null && nativeSetStartLocation(time, location.getLatitude(),
                location.getLongtitude(), location.getHeading(), location.getCep(), location.getSpeed());
    }

    public static boolean setSensorData(int sensorType, double time, float[] values) {
        return sNativeSoLoaded && nativeSetSensorData(sensorType, time, values);
    }

    /** Fills the given location with the engine's current fix; false when there is none. */
    public static boolean getLocation(InertialLocation location) {
        return sNativeSoLoaded && location != null && nativeGetLocation(location);
    }

    private static native int nativeGetVersion();

    private static native boolean nativeInitEngine(double time, int reportTimesInOneSecond, int[] sensorTypes, double[] sampleRates);

    private static native boolean nativeResetEngine(double time);

    private static native boolean nativeSetStartLocation(double time, double lat, double lng, double heading, double cep, double speed);

    private static native boolean nativeSetSensorData(int sensorType, double time, float[] values);

    private static native boolean nativeGetLocation(InertialLocation location);
}
