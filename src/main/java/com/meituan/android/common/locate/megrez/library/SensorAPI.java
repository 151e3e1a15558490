/*
 * Entry point of the sensor library. Callers first report whether the native library loaded by
 * calling setSoLoadReadyState. They then call init, which checks the core sensor and the native
 * engine before creating the shared SensorAPI instance that getInstance returns. Update requests
 * go through requestUpdate and removeUpdate into that instance's RequestManager, and getAltitude
 * reads from Barometers. The static fields isSoLoadedOK, isInited and sInstance carry state
 * between these calls, so init fails until the load state has been set to true. Nearly every
 * method first asks PatchProxy whether a replacement is registered and, if so, returns the
 * dispatched result instead of running its own body.
 */
package com.meituan.android.common.locate.megrez.library;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.gps.PassiveGpsLocProvider;
import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.android.common.locate.megrez.library.request.RequestListener;
import com.meituan.android.common.locate.megrez.library.request.RequestManager;
import com.meituan.android.common.locate.megrez.library.sensor.Barometers;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.android.common.locate.megrez.library.sensor.SensorConfigProvider;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SensorAPI {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int LAUNCH_MODE_AUTO = 1;
    public static final int LAUNCH_MODE_FORCE = 2;
    /**
     * Set to true only at the end of a successful init; together with sInstance it decides
     * isReady.
     */
    private static boolean isInited;
    /**
     * Written only by setSoLoadReadyState; init refuses to start the native engine while it is
     * false.
     */
    private static boolean isSoLoadedOK;
    /**
     * Stays null until init succeeds; each later successful init replaces it with a new instance
     * that has an empty RequestManager.
     */
    private static SensorAPI sInstance;
    /**
     * Message reported by init when the native library is not marked as loaded; a null or empty
     * value makes init use its default message.
     */
    private static String SoLoadFailedMsg;
    private RequestManager requestManager;

    static {
        // If a replacement is dispatched here, both flags still start as false, because Java gives
        // static booleans that default.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b4c91f1669ad6f30485affd956b73e58", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b4c91f1669ad6f30485affd956b73e58", new Class[0], Void.TYPE);
        } else {
            isInited = false;
            isSoLoadedOK = false;
        }
    }

    /**
     * Steps run in a fixed order: engine setup, hardware check, load-state check, native init,
     * then GPS setup and instance creation. A false return, or any exception, leaves isInited and
     * sInstance unchanged.
     */
    public static boolean init(Context context, Looper looper) throws UnsupportedHardwareException, SoNotReadyException {
        if (PatchProxy.isSupport(new Object[]{context, looper}, null, changeQuickRedirect, true, "2e7a4863f63cbda9af725837f8ea9fe8", 4611686018427387904L, new Class[]{Context.class, Looper.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, looper}, null, changeQuickRedirect, true, "2e7a4863f63cbda9af725837f8ea9fe8", new Class[]{Context.class, Looper.class}, Boolean.TYPE)).booleanValue();
        }
        // The engine is set up before the checks so that isCoreSensorAvailable has an instance to
        // query.
        Engine.init(context, looper);
        Engine engine = Engine.getInstance();
        if (!engine.isCoreSensorAvailable()) {
            throw new UnsupportedHardwareException();
        }
        // For example, after setSoLoadReadyState(false, "x"), init throws
        // SoNotReadyException("x"); after setSoLoadReadyState(false, null), it throws with the
        // default message.
        if (!isSoLoadedOK) {
            if (!TextUtils.isEmpty(SoLoadFailedMsg)) {
                throw new SoNotReadyException(SoLoadFailedMsg);
            }
            throw new SoNotReadyException("you should call method setSoHasLoadReady if you has load so dynamically");
        }
        boolean initialized = false;
        // Any Throwable from the native call, including a linkage error, is turned into
        // SoNotReadyException so that callers handle one checked type.
        try {
            initialized = engine.initNativeEngine();
        } catch (Throwable e) {
            throw new SoNotReadyException("init so not complete");
        }
        // A plain false from the native engine is not treated as an error, so the passive GPS
        // provider is never started in that case.
        if (!initialized) {
            return false;
        }
        PassiveGpsLocProvider.init(context, looper);
        sInstance = new SensorAPI();
        isInited = true;
        return true;
    }

    /**
     * True only after a successful init; a failed or missing init leaves isInited false.
     */
    public static boolean isReady() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e9609163f2c3ae004a471d81339d9970", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e9609163f2c3ae004a471d81339d9970", new Class[0], Boolean.TYPE)).booleanValue() : isInited && sInstance != null;
    }

    /**
     * Must be called with loaded true before init; the state is also passed to Engine so both
     * classes agree on it.
     */
    public static void setSoLoadReadyState(boolean loaded, String failedMsg) {
        if (PatchProxy.isSupport(new Object[]{(byte) (loaded ? 1 : 0), failedMsg}, null, changeQuickRedirect, true, "cae9932b3ca9920d4c510a4fe45dd5e6", 4611686018427387904L, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (loaded ? 1 : 0), failedMsg}, null, changeQuickRedirect, true, "cae9932b3ca9920d4c510a4fe45dd5e6", new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        isSoLoadedOK = loaded;
        Engine.setNativeSoLoadedState(loaded);
        SoLoadFailedMsg = failedMsg;
    }

    /**
     * Returns null until init has succeeded.
     */
    public static SensorAPI getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "df51c5222dfcb10e3289b82a96f258d1", 4611686018427387904L, new Class[0], SensorAPI.class) ? (SensorAPI) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "df51c5222dfcb10e3289b82a96f258d1", new Class[0], SensorAPI.class) : sInstance;
    }

    /**
     * Rejects a null config, a null listener or a config whose checkValid is false, each by
     * returning false without registering anything. Only a request that passes all three checks is
     * added to the RequestManager, and then the method returns true.
     */
    public boolean requestUpdate(RequestConfig requestConfig, RequestListener requestListener) {
        if (PatchProxy.isSupport(new Object[]{requestConfig, requestListener}, this, changeQuickRedirect, false, "c471c58da47514ef36e2dd89826a762a", 4611686018427387904L, new Class[]{RequestConfig.class, RequestListener.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{requestConfig, requestListener}, this, changeQuickRedirect, false, "c471c58da47514ef36e2dd89826a762a", new Class[]{RequestConfig.class, RequestListener.class}, Boolean.TYPE)).booleanValue();
        }
        if (requestConfig == null) {
            MegrezLogUtils.d("exception:config null");
            return false;
        } else if (requestListener == null) {
            MegrezLogUtils.d("exception:listener null");
            return false;
        } else if (!requestConfig.checkValid()) {
            return false;
        } else {
            this.requestManager.add(requestConfig, requestListener);
            return true;
        }
    }

    /**
     * Synchronized on this instance. A null listener is ignored, and any other listener is handed
     * to RequestManager.remove.
     */
    public synchronized void removeUpdate(RequestListener requestListener) {
        if (!PatchProxy.isSupport(new Object[]{requestListener}, this, changeQuickRedirect, false, "2998c9818e7a4db0d3cc10206f122f34", 4611686018427387904L, new Class[]{RequestListener.class}, Void.TYPE)) {
            if (requestListener != null) {
                this.requestManager.remove(requestListener);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{requestListener}, this, changeQuickRedirect, false, "2998c9818e7a4db0d3cc10206f122f34", new Class[]{RequestListener.class}, Void.TYPE);
        }
    }

    /**
     * Each instance owns its own RequestManager, so requests belong to the instance they were
     * registered on.
     */
    public SensorAPI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79addc2d8bf2606f56fa0b255e8a4671", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79addc2d8bf2606f56fa0b255e8a4671", new Class[0], Void.TYPE);
        } else {
            this.requestManager = new RequestManager();
        }
    }

    /**
     * Shows the request manager's state; Debug.getInnerState relies on this.
     */
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80befaa47f5b79c3fd56acdb9906d3b9", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80befaa47f5b79c3fd56acdb9906d3b9", new Class[0], String.class);
        }
        return this.requestManager.toString();
    }

    /**
     * Reads from the static Barometers class and does not use this instance's request state.
     */
    public float getAltitude() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbbdaeb9d364ab9af8900990698f1e2f", 4611686018427387904L, new Class[0], Float.TYPE) ? ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbbdaeb9d364ab9af8900990698f1e2f", new Class[0], Float.TYPE)).floatValue() : Barometers.getAltitude();
    }

    /**
     * Thrown by init when the engine reports that the core sensor is unavailable.
     */
    public static class UnsupportedHardwareException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UnsupportedHardwareException() {
        }
    }

    /**
     * Thrown by init when the native library has not been marked as loaded or when native engine
     * setup throws.
     */
    public static class SoNotReadyException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SoNotReadyException(String str) {
            super(str);
        }
    }

    /**
     * Static pass-throughs for diagnostics; none of them change the request state of SensorAPI.
     */
    public static class Debug {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Debug() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59137624956cb7bfe4d70fb9295f3f55", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59137624956cb7bfe4d70fb9295f3f55", new Class[0], Void.TYPE);
            }
        }

        /**
         * Forwards the flag to MegrezLogUtils, which holds the logging switch.
         */
        public static void setLogEnable(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{(byte) (enable ? 1 : 0)}, null, changeQuickRedirect, true, "eabb797a94f18cb3e6325246c67111d6", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{(byte) (enable ? 1 : 0)}, null, changeQuickRedirect, true, "eabb797a94f18cb3e6325246c67111d6", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                MegrezLogUtils.setLogEnable(enable);
            }
        }

        /**
         * Requires a successful init first, because it calls toString on the instance returned by
         * getInstance.
         */
        public static String getInnerState() {
            return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cd049d2003f6479dee6dad3635ac5d5b", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cd049d2003f6479dee6dad3635ac5d5b", new Class[0], String.class) : SensorAPI.getInstance().toString();
        }

        /**
         * Asks NativeStub for the native library version.
         */
        public static int getMegrezSoVersion() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f479a22b18db680a6109c961a0aa84d1", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f479a22b18db680a6109c961a0aa84d1", new Class[0], Integer.TYPE)).intValue();
            }
            return NativeStub.getVersion();
        }

        /**
         * Registers the listener with LogInfoProvider, which stores the log listeners.
         */
        public static void addMegrezLogListener(LogInfoProvider.Listener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "31c248fb238c307c2d4f28744aee7256", 4611686018427387904L, new Class[]{LogInfoProvider.Listener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "31c248fb238c307c2d4f28744aee7256", new Class[]{LogInfoProvider.Listener.class}, Void.TYPE);
            } else {
                LogInfoProvider.addListener(listener);
            }
        }

        public static void removeMegrezLogListener(LogInfoProvider.Listener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "3c1f158aff9a6cbba26089004063690c", 4611686018427387904L, new Class[]{LogInfoProvider.Listener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "3c1f158aff9a6cbba26089004063690c", new Class[]{LogInfoProvider.Listener.class}, Void.TYPE);
            } else {
                LogInfoProvider.removeListener(listener);
            }
        }

        /**
         * Returns whatever SensorConfigProvider supplies, keyed by int in a SparseArray.
         */
        public static SparseArray<SensorConfig> getSensorConfigs() {
            return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "464763ab979ef6ab4d0c439a6f9fe3c9", 4611686018427387904L, new Class[0], SparseArray.class) ? (SparseArray) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "464763ab979ef6ab4d0c439a6f9fe3c9", new Class[0], SparseArray.class) : SensorConfigProvider.getSensorConfigs();
        }

        /**
         * Takes an untyped listener and returns the result of ErrorProvider.addListener.
         */
        public static boolean addMegrezErrorListener(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "b7c97dcdc497678a6d88d83e87c83ed6", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "b7c97dcdc497678a6d88d83e87c83ed6", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
            }
            return ErrorProvider.addListener(obj);
        }

        /**
         * Typed overload of the method above; it discards the result of ErrorProvider.addListener.
         */
        public static void addMegrezErrorListener(ErrorProvider.ErrorHappenListener errorHappenListener) {
            if (PatchProxy.isSupport(new Object[]{errorHappenListener}, null, changeQuickRedirect, true, "441a892b15c0975abbce61309c6e9a10", 4611686018427387904L, new Class[]{ErrorProvider.ErrorHappenListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{errorHappenListener}, null, changeQuickRedirect, true, "441a892b15c0975abbce61309c6e9a10", new Class[]{ErrorProvider.ErrorHappenListener.class}, Void.TYPE);
            } else {
                ErrorProvider.addListener(errorHappenListener);
            }
        }

        /**
         * Removes an untyped listener through ErrorProvider.removeListener.
         */
        public static void removeMegrezErrorListener(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "5e3527fe90559c572cb422630ff71689", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "5e3527fe90559c572cb422630ff71689", new Class[]{Object.class}, Void.TYPE);
            } else {
                ErrorProvider.removeListener(obj);
            }
        }

        /**
         * Sets a single log handler in MegrezLogUtils.
         */
        public static void addDebugLogHandler(MegrezLogUtils.LogHandler logHandler) {
            if (PatchProxy.isSupport(new Object[]{logHandler}, null, changeQuickRedirect, true, "b5cacfb9823f0803a450717cd2a934ca", 4611686018427387904L, new Class[]{MegrezLogUtils.LogHandler.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{logHandler}, null, changeQuickRedirect, true, "b5cacfb9823f0803a450717cd2a934ca", new Class[]{MegrezLogUtils.LogHandler.class}, Void.TYPE);
            } else {
                MegrezLogUtils.setLogHandler(logHandler);
            }
        }

        /**
         * Clears the handler by setting it to null in MegrezLogUtils.
         */
        public static void removeDebugLogHandler() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6e2da1af5d5ea0dd5182836d123d997d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6e2da1af5d5ea0dd5182836d123d997d", new Class[0], Void.TYPE);
            } else {
                MegrezLogUtils.setLogHandler(null);
            }
        }
    }
}
