/*
 * Holds the parameters of a location request: whether it runs in auto mode, a callback interval,
 * and a start position with heading, CEP and speed. RequestConfig.checkValid decides validity in a
 * fixed order. A negative interval fails first, auto mode then passes without looking at the start
 * position, and otherwise the nested StartLocation must be present and pass its own check. All
 * fields can be changed after construction, so validity holds only for the state at the moment
 * checkValid is called.
 */
package com.meituan.android.common.locate.megrez.library;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RequestConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long callbackInterval;
    private boolean isAutoMode = false;
    private StartLocation mStartLocation;

    /**
     * Its fields are public and mutable. Writing them directly has the same effect as the setters
     * but skips the PatchProxy checks in setSpeed, setStartHeading and setCep.
     */
    public static class StartLocation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double cep;
        public double speed;
        public Location startLocation;
        public double startHeading;

        public StartLocation(Location startLocation, double startHeading, double cep, double speed) {
            if (PatchProxy.isSupport(new Object[]{startLocation, new Double(startHeading), new Double(cep), new Double(speed)}, this, changeQuickRedirect, false, "43a454a36fbc411157a42981b8f9dc72", 4611686018427387904L, new Class[]{Location.class, Double.TYPE, Double.TYPE, Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{startLocation, new Double(startHeading), new Double(cep), new Double(speed)}, this, changeQuickRedirect, false, "43a454a36fbc411157a42981b8f9dc72", new Class[]{Location.class, Double.TYPE, Double.TYPE, Double.TYPE}, Void.TYPE);
                return;
            }
            // A null startLocation is accepted here and rejected only later, when checkValid runs.
            this.startLocation = startLocation;
            this.startHeading = startHeading;
            this.cep = cep;
            // the speed argument is ignored; speed always starts at 0
            this.speed = 0.0d;
        }

        public StartLocation() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a68d5c45339fc24ac778fc38893e3da7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a68d5c45339fc24ac778fc38893e3da7", new Class[0], Void.TYPE);
                return;
            }
            // Defaults are a CEP of 1.0, speed 0, heading 0 and no start location, so a default
            // instance fails checkValid until setStartLocation supplies a Location.
            this.cep = 1.0d;
            this.speed = 0.0d;
        }

        public double getSpeed() {
            return this.speed;
        }

        public void setSpeed(double speed) {
            if (PatchProxy.isSupport(new Object[]{new Double(speed)}, this, changeQuickRedirect, false, "4d58c3df9c9a5b210a4ac9814907e302", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Double(speed)}, this, changeQuickRedirect, false, "4d58c3df9c9a5b210a4ac9814907e302", new Class[]{Double.TYPE}, Void.TYPE);
            } else {
                // Apart from writing the field directly, this is the only way to give a nonzero
                // starting speed, because the four-argument constructor always sets 0.
                this.speed = speed;
            }
        }

        public Location getStartLocation() {
            return this.startLocation;
        }

        public void setStartLocation(Location startLocation) {
            this.startLocation = startLocation;
        }

        public double getStartHeading() {
            return this.startHeading;
        }

        public void setStartHeading(double startHeading) {
            if (PatchProxy.isSupport(new Object[]{new Double(startHeading)}, this, changeQuickRedirect, false, "6bb2359a2347d07199919ae007e87cb1", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Double(startHeading)}, this, changeQuickRedirect, false, "6bb2359a2347d07199919ae007e87cb1", new Class[]{Double.TYPE}, Void.TYPE);
            } else {
                this.startHeading = startHeading;
            }
        }

        public double getCep() {
            return this.cep;
        }

        public void setCep(double cep) {
            if (PatchProxy.isSupport(new Object[]{new Double(cep)}, this, changeQuickRedirect, false, "4f514d1a7c53e4a0d305a05961a13c2d", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Double(cep)}, this, changeQuickRedirect, false, "4f514d1a7c53e4a0d305a05961a13c2d", new Class[]{Double.TYPE}, Void.TYPE);
                return;
            }
            this.cep = cep;
        }

        public boolean checkValid() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "215907426b4b851625916c1538e6fbf1", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "215907426b4b851625916c1538e6fbf1", new Class[0], Boolean.TYPE)).booleanValue();
            } else if (this.startHeading < -180.0d || this.startHeading > 180.0d) {
                return false;
            } else {
                if (this.startLocation == null) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * startLocation may be null here. checkValid rejects that only when isAutoMode is false.
     */
    public RequestConfig(boolean isAutoMode, long callbackInterval, StartLocation startLocation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAutoMode ? (byte) 1 : (byte) 0), new Long(callbackInterval), startLocation}, this, changeQuickRedirect, false, "35148b19deea29877f1e63daee8d9c8e", 4611686018427387904L, new Class[]{Boolean.TYPE, Long.TYPE, StartLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAutoMode ? (byte) 1 : (byte) 0), new Long(callbackInterval), startLocation}, this, changeQuickRedirect, false, "35148b19deea29877f1e63daee8d9c8e", new Class[]{Boolean.TYPE, Long.TYPE, StartLocation.class}, Void.TYPE);
            return;
        }
        this.isAutoMode = isAutoMode;
        this.callbackInterval = callbackInterval;
        this.mStartLocation = startLocation;
    }

    /**
     * Leaves isAutoMode false, callbackInterval 0 and no start location, so checkValid returns
     * false until auto mode or a start location is set.
     */
    public RequestConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7592eb110265877f61b85193ae9c0468", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7592eb110265877f61b85193ae9c0468", new Class[0], Void.TYPE);
        }
    }

    public final boolean isAutoMode() {
        return this.isAutoMode;
    }

    public final void setAutoMode(boolean isAutoMode) {
        this.isAutoMode = isAutoMode;
    }

    public final StartLocation getStartLocation() {
        return this.mStartLocation;
    }

    public final void setStartLocation(StartLocation startLocation) {
        this.mStartLocation = startLocation;
    }

    public final long getCallbackInterval() {
        return this.callbackInterval;
    }

    public final void setCallbackInterval(long callbackInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(callbackInterval)}, this, changeQuickRedirect, false, "c727a257ffeb992bcdecc7c3f0ae7adb", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(callbackInterval)}, this, changeQuickRedirect, false, "c727a257ffeb992bcdecc7c3f0ae7adb", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.callbackInterval = callbackInterval;
    }

    public final boolean checkValid() {
        Boolean valueOf;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "563a573c5cf4929b299a6b48cb4af51e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "563a573c5cf4929b299a6b48cb4af51e", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Only negative intervals are rejected: -1 fails, while 0 and 1000 pass on to the mode
        // checks.
        if (this.callbackInterval < 0) {
            MegrezLogUtils.d("exception:interval too short");
            valueOf = Boolean.valueOf(false);
        } else if (this.isAutoMode) {
            // Auto mode needs no start location, and a StartLocation set here is not checked at
            // all.
            valueOf = Boolean.valueOf(true);
        } else if (this.mStartLocation == null) {
            MegrezLogUtils.d("exception:not valid force mode params");
            valueOf = Boolean.valueOf(false);
        } else {
            // In non-auto mode the result is StartLocation.checkValid, boxed into valueOf. For
            // example, heading 200 with a non-null Location gives false.
            valueOf = this.mStartLocation.checkValid();
        }
        return valueOf.booleanValue();
    }
}
