package com.dianping.sdk.pike;

import android.content.Context;

/**
 * Global setup of Pike: the app context, app id and union id, and the environment flags.
 */
public class k {

    /** Gives the device's union id when Pike needs it. */
    public interface h {
        String unionid();
    }

    public static volatile Context context;
    public static volatile int appId;
    public static volatile String appName;
    public static volatile h unionIdProvider;
    /** Use the test servers. */
    public static volatile boolean debug;
    /** Use the beta (stage) servers. */
    public static volatile boolean beta;

    public static void n(Context context, int appId, String appName, h unionIdProvider) {
        k.context = context == null ? null : context.getApplicationContext();
        k.appId = appId;
        k.appName = appName;
        k.unionIdProvider = unionIdProvider;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void y(boolean debug) {
        k.debug = debug;
        updateEnvironment();
    }

    public static void D(boolean beta) {
        k.beta = beta;
        updateEnvironment();
    }

    private static void updateEnvironment() {
        PikeConfig.environment = debug ? PikeConfig.Environment.Beta
                : beta ? PikeConfig.Environment.Stage : PikeConfig.Environment.Product;
    }
}
