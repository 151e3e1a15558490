/*
 * Holds three process-wide settings: a fake-app flag, a logger flag and an integer
 * createBetweenTime. They start from built-in defaults and are replaced whenever Horn delivers the
 * "mrn_fakeapp" config. init must run first: it initialises Horn and registers a callback that
 * resets the three statics to their defaults. When a non-empty payload arrives, the callback
 * parses it with the shared Gson into the nested Config and copies its values over. Readers call
 * only the static getters, which return whatever the last callback left.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MRNHornConfig {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Defaults to 60000 from the static block and is set back to 60000 at the start of every
     * callback.
     */
    private static int createBetweenTime;
    private static Gson gson;
    private static boolean useFakeApp;
    private static boolean useLogger;

    static {
        // When a patch is installed for this method, PatchProxy runs it instead and the defaults
        // below are not assigned; the same guard fronts the other guarded methods in this class.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "1c3e52d86e0b88eaeaeb02afee5484e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "1c3e52d86e0b88eaeaeb02afee5484e3", new Class[0], Void.TYPE);
        } else {
            gson = new Gson();
            useFakeApp = true;
            useLogger = false;
            createBetweenTime = 60000;
        }
    }

    /**
     * Each setter stores its argument and returns it unchanged; the callback in init is the only
     * caller shown.
     */
    public static int setCreateBetweenTime(int i) {
        createBetweenTime = i;
        return i;
    }

    public static boolean setUseFakeApp(boolean z) {
        useFakeApp = z;
        return z;
    }

    public static boolean setUseLogger(boolean z) {
        useLogger = z;
        return z;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Horn.init is called before Horn.register so that the registration goes to an initialised
     * client.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "f58c4b5496c4c45c23aa3801f9df7e38", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "f58c4b5496c4c45c23aa3801f9df7e38", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Horn.init(context);
        Horn.register("mrn_fakeapp", new HornCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void onChanged(boolean z, String str) {
                if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : 0), str}, this, quickRedirect, false, "4e662d62499bae8ddedc78687a94efa0", 4611686018427387904L, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : 0), str}, this, quickRedirect, false, "4e662d62499bae8ddedc78687a94efa0", new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Reset to defaults before applying the received config
                MRNHornConfig.setUseFakeApp(true);
                MRNHornConfig.setUseLogger(false);
                MRNHornConfig.setCreateBetweenTime(60000);
                // When z is false or str is empty, the defaults just restored remain, so a failed
                // or blank delivery undoes any earlier config instead of keeping it.
                if (z && !TextUtils.isEmpty(str)) {
                    try {
                        com.meituan.android.mrn.monitor.MonitorLogger.logInfo("MRNLogan", "mrn_fakeapp_hornresult:".concat(String.valueOf(str)));
                        // Gson matches JSON keys against Config's field names, so the payload keys
                        // are fakeapp, uselogger and createBetweenTime. For example,
                        // {"fakeapp":false} gives useFakeApp false, useLogger false and
                        // createBetweenTime 60000.
                        Config config = (Config) MRNHornConfig.getGson().fromJson(str, Config.class);
                        // fromJson can return null, for example on the JSON literal null, and in
                        // that case the defaults stand.
                        if (config != null) {
                            MRNHornConfig.setUseFakeApp(config.useFakeApp());
                            MRNHornConfig.setUseLogger(config.useLogger());
                            // A config missing createBetweenTime keeps 60000, the field default
                            // set in Config.
                            MRNHornConfig.setCreateBetweenTime(config.getCreateBetweenTime());
                        }
                    } catch (Throwable th) {
                        // Malformed JSON throws inside fromJson before any setter runs, so the
                        // error is logged and all three defaults stay in place.
                        com.meituan.android.mrn.monitor.MonitorLogger.logError("MrnFakeAppInit", th);
                    }
                }
            }
        });
    }

    /**
     * Returns the value stored by the last callback, or true before any callback has run.
     */
    public static boolean isUseFakeApp() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "04ca07920dc50296ad0a134152581b4b", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "04ca07920dc50296ad0a134152581b4b", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return useFakeApp;
    }

    public static boolean isUseLogger() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "d22e3ed5f3feb9d86634e4f2def884a4", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "d22e3ed5f3feb9d86634e4f2def884a4", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return useLogger;
    }

    public static int getCreateBetweenTime() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "6a9b2a45362605edab084a8c860a358b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "6a9b2a45362605edab084a8c860a358b", new Class[0], Integer.TYPE)).intValue();
        }
        return createBetweenTime;
    }

    @Keep
    private static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int createBetweenTime = 60000;
        /**
         * Absent in the JSON, this keeps its field default of true, matching the class default.
         */
        private boolean fakeapp = true;
        /**
         * This field has no initializer, so a payload without uselogger leaves it false.
         */
        private boolean uselogger;

        public Config() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39aa5ed30dbc273159669dba610a930e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39aa5ed30dbc273159669dba610a930e", new Class[0], Void.TYPE);
            }
        }

        public boolean useFakeApp() {
            return this.fakeapp;
        }

        public boolean useLogger() {
            return this.uselogger;
        }

        public int getCreateBetweenTime() {
            return this.createBetweenTime;
        }
    }
}
