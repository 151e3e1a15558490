package com.dianping.sdk.pike;

import android.content.Context;

/**
 * Global setup of Pike: the app context, app id and union id, and the environment flags.
 */
public class PikeGlobal {

    /** Gives the device's union id when Pike needs it. */
    public interface UnionIdProvider {
        String unionid();
    }

    public static volatile Context context;
    public static volatile int appId;
    public static volatile String appName;
    public static volatile UnionIdProvider unionIdProvider;
    /** Use the test servers. */
    public static volatile boolean debug;
    /** Use the beta (stage) servers. */
    public static volatile boolean beta;

    public static void init(Context context, int appId, String appName, UnionIdProvider unionIdProvider) {
        PikeGlobal.context = context == null ? null : context.getApplicationContext();
        PikeGlobal.appId = appId;
        PikeGlobal.appName = appName;
        PikeGlobal.unionIdProvider = unionIdProvider;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void setDebug(boolean debug) {
        PikeGlobal.debug = debug;
        updateEnvironment();
    }

    public static void setBeta(boolean beta) {
        PikeGlobal.beta = beta;
        updateEnvironment();
    }

    private static void updateEnvironment() {
        PikeConfig.environment = debug ? PikeConfig.Environment.Beta
                : beta ? PikeConfig.Environment.Stage : PikeConfig.Environment.Product;
    }
}
