/*
 * Brings up the Megrez sensor module for the process and routes its native log messages to
 * MegrezEventDispatcher. onSdkStart registers a MegrezLogManager with the dispatcher, clears a
 * native library marked for deletion, runs ensureInit, then announces SDK start. ensureInit checks
 * a prior success, the config flags and the hardware flag, then updates and loads the native
 * library, marks it ready for SensorAPI, initialises SensorAPI on the FakeMainThread looper,
 * records the library version and registers megrezLogListener. The static flags are written only
 * inside synchronized methods. Each method first asks PatchProxy whether a patch replaces it and,
 * if so, dispatches there instead of running its own body.
 */
package com.meituan.android.common.locate.megrez;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.megrez.library.LogInfoProvider;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MegrezInit {
    public static final String TAG = "MegrezInit ";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true only after ensureInit finishes every step, and from then on makes later
     * ensureInit calls do nothing.
     */
    private static boolean MegrezInitOk;
    /**
     * Starts true and is set false when SensorAPI.init throws UnsupportedHardwareException; no
     * shown code sets it back, so ensureInit refuses from then on.
     */
    private static boolean isHardwareSupport;
    /**
     * Stays empty until a successful ensureInit calls refreshSoVersion, and is also empty when the
     * library reports version -1.
     */
    private static String sSoVersion;
    /**
     * A single instance built in the static block, so every registration passes the same listener
     * object.
     */
    private static LogInfoProvider.Listener megrezLogListener;

    static {
        // Sets the static defaults unless a patch takes over class initialisation.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e542f388c9b9cd92a14118efc0f92fb8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e542f388c9b9cd92a14118efc0f92fb8", new Class[0], Void.TYPE);
        } else {
            MegrezInitOk = false;
            isHardwareSupport = true;
            sSoVersion = "";
            megrezLogListener = new LogInfoProvider.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.android.common.locate.megrez.library.LogInfoProvider.Listener
                public final void onNewInfoGot(final String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "32b433931acc9bbf1003591ac9adc0c0", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "32b433931acc9bbf1003591ac9adc0c0", new Class[]{String.class}, Void.TYPE);
                    } else {
                        // Moves dispatching onto the FakeMainThread queue instead of running it on
                        // the thread that delivered the callback.
                        FakeMainThread.getInstance().post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c17694a48f475ba79fe0a401eb7155be", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c17694a48f475ba79fe0a401eb7155be", new Class[0], Void.TYPE);
                                } else {
                                    // str is the final parameter captured by the Runnable and
                                    // passed on unchanged.
                                    MegrezEventDispatcher.getInstance().onReceiveMegrezMsg(str);
                                }
                            }
                        });
                    }
                }
            };
        }
    }

    public MegrezInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef6d1c7996baea2e570ee750310a446e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef6d1c7996baea2e570ee750310a446e", new Class[0], Void.TYPE);
        }
    }

    /**
     * Each call adds a new MegrezLogManager before onSDKStart fires, so that manager is already
     * listening for the start event; the pid is stored statically on MegrezLogManager.
     */
    public static synchronized void onSdkStart(final Context context, int pid) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(pid)}, null, changeQuickRedirect, true, "d8d89516f0a071355068e02ce7cbb914", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(pid)}, null, changeQuickRedirect, true, "d8d89516f0a071355068e02ce7cbb914", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            MegrezLogManager megrezLogManager = new MegrezLogManager();
            MegrezEventDispatcher.getInstance().addListener(megrezLogManager);
            MegrezLogManager.PID = pid;
            // Runs before ensureInit, which updates and then loads the native library.
            MegrezNativeLibManager.deleteSoIfMarked(context);
            ensureInit(context);
            MegrezEventDispatcher.getInstance().onSDKStart();
        }
    }

    /**
     * Returns true only when this call completed initialisation; if MegrezInitOk is already true
     * it logs and returns false, so a second call after success yields false even though the
     * module is up.
     */
    public static synchronized boolean ensureInit(Context context) {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9d002e914969db96dc99e501bf9094bf", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
            result = ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9d002e914969db96dc99e501bf9094bf", new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (MegrezInitOk) {
            LogUtils.d("MegrezInit has inited,won't do again");
        } else if (!isConfigEnableMegrez(context)) {
            LogUtils.d("MegrezInit config not enable the megrez module,won't init");
        } else if (!isHardwareSupport) {
            LogUtils.d("MegrezInit sensor not support,init failed");
        } else {
            // The library is updated before it is loaded, so loading uses whatever the update left
            // in place.
            MegrezNativeLibManager.updateNativeLib(context);
            try {
                boolean loadNativeLibrary = MegrezNativeLibManager.loadNativeLibrary(context);
                LogUtils.d("MegrezInit loadNativeLibrary state:" + loadNativeLibrary);
                // A false load result or any Throwable returns false with MegrezInitOk still
                // false, so a later call tries again.
                if (!loadNativeLibrary) {
                    return result;
                }
            } catch (Throwable t) {
                return result;
            }
            // Must come before SensorAPI.init, which otherwise can throw SoNotReadyException,
            // caught below.
            SensorAPI.setSoLoadReadyState(true, null);
            try {
                SensorAPI.init(context, FakeMainThread.getInstance().getLooper());
            } catch (SensorAPI.UnsupportedHardwareException e) {
                isHardwareSupport = false;
                MegrezEventDispatcher.getInstance().onSDKStop("SensorUnComplete");
                return result;
            } catch (SensorAPI.SoNotReadyException e) {
                return result;
            } catch (Throwable t) {
                return result;
            }
            // The version is recorded and the listener registered before MegrezInitOk is set, so a
            // true flag means both are done.
            refreshSoVersion(SensorAPI.Debug.getMegrezSoVersion());
            registerSensorSDKMsgListener();
            MegrezInitOk = true;
            result = true;
        }
        return result;
    }

    /**
     * Requires both this class's own success flag and SensorAPI's own readiness; either being
     * false gives false.
     */
    public static synchronized boolean isReady() {
        boolean ready;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0c672b93f3cc74ab8e813a41d80c3137", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            ready = ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0c672b93f3cc74ab8e813a41d80c3137", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            ready = MegrezInitOk && SensorAPI.isReady();
        }
        return ready;
    }

    public static String getSoVersion() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "486b575a0b987f8530b89c11ebb4910f", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "486b575a0b987f8530b89c11ebb4910f", new Class[0], String.class) : sSoVersion;
    }

    /**
     * Reads the ConfigCenter preferences on every call, so a changed flag takes effect at the next
     * ensureInit.
     */
    private static boolean isConfigEnableMegrez(Context context) {
        boolean enabled;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "6d07e1782cc8bdf0311a629f7f76a491", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "6d07e1782cc8bdf0311a629f7f76a491", new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        SharedPreferences configSharePreference = ConfigCenter.getConfigSharePreference(context);
        // In a subprocess, Megrez is off unless "enable_subprocess_megrez" is set. When it is
        // set, and in the main process, "enable_megrez_1" decides, defaulting to false.
        if (ProcessInfoProvider.getInstance(context).isInMainProcess() || configSharePreference.getBoolean("enable_subprocess_megrez", false)) {
            enabled = configSharePreference.getBoolean("enable_megrez_1", false);
            LogUtils.d("is megrez enable by config:" + enabled);
        } else {
            enabled = false;
        }
        return enabled;
    }

    private static void refreshSoVersion(int version) {
        if (PatchProxy.isSupport(new Object[]{new Integer(version)}, null, changeQuickRedirect, true, "a915de4ba279f5757cb4d7c7c540bbfd", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(version)}, null, changeQuickRedirect, true, "a915de4ba279f5757cb4d7c7c540bbfd", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // -1 maps to the empty string; any other value is kept as its decimal text, e.g. 3 becomes
        // "3".
        if (version == -1) {
            sSoVersion = "";
        } else {
            sSoVersion = String.valueOf(version);
        }
        LogUtils.d("MegrezInit so ver:" + sSoVersion);
    }

    private static void registerSensorSDKMsgListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cf74a2f865fd59d34930a14c595ab1b0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cf74a2f865fd59d34930a14c595ab1b0", new Class[0], Void.TYPE);
        } else {
            // Reached only from a successful ensureInit, and MegrezInitOk keeps ensureInit from
            // reaching it a second time.
            SensorAPI.Debug.addMegrezLogListener(megrezLogListener);
        }
    }
}
