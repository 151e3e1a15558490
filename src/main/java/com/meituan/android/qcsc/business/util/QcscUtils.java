package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.singleton.ContextSingleton;

/**
 * App-wide facts: the application context, the app name and whether debug behaviour is on.
 */
public class QcscUtils {

    public static final String APP_NAME = "qcsc";

    /**
     * Set at start for test-flight builds; those behave as debug builds.
     */
    public static volatile boolean testMode;

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static Context getAppContext() {
        Context context = ContextSingleton.getContext();
        if (context == null) {
            return null;
        }
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getAppName() {
        return APP_NAME;
    }

    /**
     * True when the installed app is a debuggable build.
     */
    public static boolean isDebug() {
        Context context = getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True for a debuggable build or a test-flight build.
     */
    public static boolean isAnyDebug() {
        return testMode || isDebug();
    }
}
