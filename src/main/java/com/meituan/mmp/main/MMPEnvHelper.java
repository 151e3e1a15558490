package com.meituan.mmp.main;

import android.app.Activity;
import android.content.Context;

/**
 * The mini-program container's view of its host. A container screen reports its creation here,
 * which keeps the application context for the container's helpers.
 */
public class MMPEnvHelper {
    private static volatile Context context;

    public static void onMMPContainerCreate(Activity activity) {
        if (context == null && activity != null) {
            context = activity.getApplicationContext();
        }
    }

    /**
     * The host's part of the setup runs at its start, so nothing is left pending when a
     * container opens.
     */
    public static void ensureFullInited() {
    }

    public static Context getContext() {
        return context;
    }
}
