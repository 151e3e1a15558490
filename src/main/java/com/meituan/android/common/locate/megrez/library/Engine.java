/*
 * Wraps an inertial positioning engine that runs in native code. A process-wide instance created
 * by init owns a SensorCore and a PassiveGpsLocProvider, both built on the same Context and
 * Looper. Instance methods forward start, stop, mock mode and availability queries to the
 * SensorCore, while the static helpers pass load state, version queries and resets straight to
 * NativeStub. Times sent to the native side are in seconds on the elapsed-realtime clock, either
 * given by the caller or read at the moment of the call. getLocation reads the native estimate
 * while the sensor core reports started, and asks the passive GPS provider otherwise.
 */
package com.meituan.android.common.locate.megrez.library;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.android.common.locate.megrez.library.gps.PassiveGpsLocProvider;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.sensor.Barometers;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.android.common.locate.megrez.library.sensor.SensorCore;
import com.meituan.android.common.locate.megrez.library.sensor.SensorDataConsumer;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Engine {
    /**
     * Passed to every PatchProxy check in this class. Each method first asks PatchProxy.isSupport
     * whether to dispatch, and when it does, the method returns the dispatched result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Engine";
    /**
     * Set only by init and read by getInstance. It stays null until init has run, and a later init
     * replaces the earlier engine without stopping it.
     */
    private static Engine sInstance;
    private SensorCore sensorCore;
    private PassiveGpsLocProvider passiveGpsLocProvider;

    public static void init(Context context, Looper looper) {
        if (PatchProxy.isSupport(new Object[]{context, looper}, null, changeQuickRedirect, true, "d642cf116ca97747366d432d0053b8a2", 4611686018427387904L, new Class[]{Context.class, Looper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, looper}, null, changeQuickRedirect, true, "d642cf116ca97747366d432d0053b8a2", new Class[]{Context.class, Looper.class}, Void.TYPE);
        } else {
            // Each call builds a new Engine, so a new SensorCore and a new PassiveGpsLocProvider
            // are created. A caller still holding the previous instance keeps talking to the old
            // objects.
            sInstance = new Engine(context, looper);
        }
    }

    public static void setNativeSoLoadedState(boolean loaded) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loaded ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "caf6c8a770ef6474dd5e6e8256d0116f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loaded ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "caf6c8a770ef6474dd5e6e8256d0116f", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            NativeStub.setNativeSoLoadedState(loaded);
        }
    }

    public static int getNativeSoVersion() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "43c802d75a1544612ad2789707036fd0", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "43c802d75a1544612ad2789707036fd0", new Class[0], Integer.TYPE)).intValue() : NativeStub.getVersion();
    }

    public static Engine getInstance() {
        // Returns null before the first init, so callers must either order init first or check for
        // null.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d21e37ea1ddbf1cc76a4ff7f58748e7f", 4611686018427387904L, new Class[0], Engine.class) ? (Engine) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d21e37ea1ddbf1cc76a4ff7f58748e7f", new Class[0], Engine.class) : sInstance;
    }

    public static boolean reset() {
        // Resets the native engine at the current elapsed-realtime second, the same clock that
        // start(Location, ...) and stop use, so their times are comparable.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b75300591b5392e11ba7deb7f8b14a8c", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b75300591b5392e11ba7deb7f8b14a8c", new Class[0], Boolean.TYPE)).booleanValue() : NativeStub.resetEngine(getCurrentTimeInSecond());
    }

    public static boolean reset(double time) {
        // The caller's time is passed unchanged. It should be on the same seconds clock as the
        // times given to start and stop.
        return PatchProxy.isSupport(new Object[]{new Double(time)}, null, changeQuickRedirect, true, "12970e69a21cbe9aded69a254821c7f8", 4611686018427387904L, new Class[]{Double.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Double(time)}, null, changeQuickRedirect, true, "12970e69a21cbe9aded69a254821c7f8", new Class[]{Double.TYPE}, Boolean.TYPE)).booleanValue() : NativeStub.resetEngine(time);
    }

    private static double getCurrentTimeInSecond() {
        // Converts the milliseconds since boot to seconds, e.g. 90500 ms becomes 90.5. A double
        // keeps the sub-second part that an integer division would drop.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5d1f32922a1f5c06c836f58bc2db93cc", 4611686018427387904L, new Class[0], Double.TYPE) ? ((Double) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5d1f32922a1f5c06c836f58bc2db93cc", new Class[0], Double.TYPE)).doubleValue() : ((double) SystemClock.elapsedRealtime()) / 1000.0d;
    }

    public Engine(Context context, Looper looper) {
        // When PatchProxy dispatches here, the early return leaves sensorCore and
        // passiveGpsLocProvider unset.
        if (PatchProxy.isSupport(new Object[]{context, looper}, this, changeQuickRedirect, false, "fcfe826fe6e15b19bb26728e79077223", 4611686018427387904L, new Class[]{Context.class, Looper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, looper}, this, changeQuickRedirect, false, "fcfe826fe6e15b19bb26728e79077223", new Class[]{Context.class, Looper.class}, Void.TYPE);
            return;
        }
        // Both providers share the caller's Looper, so their callbacks run on that Looper's
        // thread.
        this.sensorCore = new SensorCore(context, looper);
        this.passiveGpsLocProvider = new PassiveGpsLocProvider(context, looper);
    }

    public boolean isCoreSensorAvailable() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4371f7dcaf332c52e4534bacacb4e4ab", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4371f7dcaf332c52e4534bacacb4e4ab", new Class[0], Boolean.TYPE)).booleanValue() : this.sensorCore.isCoreSensorAvailable();
    }

    public boolean initNativeEngine(double time) {
        return PatchProxy.isSupport(new Object[]{new Double(time)}, this, changeQuickRedirect, false, "cdbf13384ed5c838874fade2626d4743", 4611686018427387904L, new Class[]{Double.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Double(time)}, this, changeQuickRedirect, false, "cdbf13384ed5c838874fade2626d4743", new Class[]{Double.TYPE}, Boolean.TYPE)).booleanValue() : this.sensorCore.initNativeEngine(time);
    }

    public boolean isEngineStarted() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c26363f4b65736e3d4aba19a9e86b48", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c26363f4b65736e3d4aba19a9e86b48", new Class[0], Boolean.TYPE)).booleanValue() : this.sensorCore.isStarted();
    }

    public boolean initNativeEngine() {
        // Same as initNativeEngine(double), with the time taken from getCurrentTimeInSecond at the
        // moment of the call.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c194911e100d9e9bb54f19a187db09fa", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c194911e100d9e9bb54f19a187db09fa", new Class[0], Boolean.TYPE)).booleanValue() : initNativeEngine(getCurrentTimeInSecond());
    }

    public SensorDataConsumer getSensorDataConsumer() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c56e3c53070973e06b0ced5337303963", 4611686018427387904L, new Class[0], SensorDataConsumer.class) ? (SensorDataConsumer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c56e3c53070973e06b0ced5337303963", new Class[0], SensorDataConsumer.class) : this.sensorCore.getSensorDataConsumer();
    }

    public synchronized boolean start(double time, Location location, double heading, double cep, double speed) {
        if (PatchProxy.isSupport(new Object[]{new Double(time), location, new Double(heading), new Double(cep), new Double(speed)}, this, changeQuickRedirect, false, "cb249fe8b52359635b792ee56be59a2c", 4611686018427387904L, new Class[]{Double.TYPE, Location.class, Double.TYPE, Double.TYPE, Double.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Double(time), location, new Double(heading), new Double(cep), new Double(speed)}, this, changeQuickRedirect, false, "cb249fe8b52359635b792ee56be59a2c", new Class[]{Double.TYPE, Location.class, Double.TYPE, Double.TYPE, Double.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Packs the start position, heading, CEP and speed into one InertialLocation and hands it
        // to the sensor core with the caller's time. Unlike the overload below, this method holds
        // the Engine lock while it runs.
        return this.sensorCore.start(time, new InertialLocation(location, heading, cep, speed));
    }

    public boolean start(Location location, double heading, double cep, double speed) {
        if (PatchProxy.isSupport(new Object[]{location, new Double(heading), new Double(cep), new Double(speed)}, this, changeQuickRedirect, false, "6b49ba9db98334ca3f25c40c261c8ea0", 4611686018427387904L, new Class[]{Location.class, Double.TYPE, Double.TYPE, Double.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{location, new Double(heading), new Double(cep), new Double(speed)}, this, changeQuickRedirect, false, "6b49ba9db98334ca3f25c40c261c8ea0", new Class[]{Location.class, Double.TYPE, Double.TYPE, Double.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // location must not be null, because its latitude and longitude are read for this debug
        // line before the sensor core is started.
        MegrezLogUtils.d("Enginestartlat" + location.getLatitude() + "lng" + location.getLongitude() + "heading" + heading + "speed" + speed);
        return this.sensorCore.start(getCurrentTimeInSecond(), new InertialLocation(location, heading, cep, speed));
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f86d8ed34f426e325cedf35d1299e1d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f86d8ed34f426e325cedf35d1299e1d", new Class[0], Void.TYPE);
        } else {
            // Stop time comes from the same clock as start(Location, ...), so the native side sees
            // one time base for a session.
            this.sensorCore.stop(getCurrentTimeInSecond());
        }
    }

    public void setMockMode(boolean mockMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mockMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d57d6daa4aa3f3f4515c1942c0d334b1", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mockMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d57d6daa4aa3f3f4515c1942c0d334b1", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.sensorCore.setMockMode(mockMode);
        }
    }

    public InertialLocation getLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4fcacce58b455aeb9ef02628449244ec", 4611686018427387904L, new Class[0], InertialLocation.class)) {
            return (InertialLocation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4fcacce58b455aeb9ef02628449244ec", new Class[0], InertialLocation.class);
        }
        InertialLocation inertLocationByGps;
        // The native estimate is used only while the sensor core reports started. Before start or
        // after stop, the passive GPS provider answers instead.
        if (this.sensorCore.isStarted()) {
            InertialLocation inertialLocation = new InertialLocation();
            // NativeStub.getLocation receives the empty object to write into and returns whether
            // it produced a result. Success is kept as a non-null marker, which the final null
            // check reads.
            Object located = NativeStub.getLocation(inertialLocation) ? 1 : null;
            // Error state is copied from ErrorProvider whether or not the native read succeeded.
            if (ErrorProvider.isExceptionHappend()) {
                inertialLocation.setExceptionHappend(true);
                inertialLocation.setExceptionReason(ErrorProvider.getReasonCode());
            }
            // fall back to the barometric altitude when the native engine gives no height
            if (inertialLocation.getHeight() == 0.0d) {
                inertialLocation.setHeight(Barometers.getAltitude());
            }
            // A failed native read returns null, so the error flags and height just set on the
            // object reach the caller only when the read succeeded.
            inertLocationByGps = located == null ? null : inertialLocation;
        } else {
            // With the sensor core not started, the result is whatever the passive GPS provider
            // returns, without the error or height handling above.
            inertLocationByGps = this.passiveGpsLocProvider.getInertLocationByGps();
        }
        return inertLocationByGps;
    }
}
