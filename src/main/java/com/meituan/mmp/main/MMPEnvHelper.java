package com.meituan.mmp.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;

/**
 * The mini-program container's view of its host. A container screen reports its creation here,
 * which keeps the application context for the container's helpers.
 */
public class MMPEnvHelper {
    private static volatile Context context;
    /** 1 is the Tencent map (forced on the debug screen); 3 the map the app chooses. */
    private static volatile int mapType = 3;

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

    /**
     * Before a container screen opened, the host's context that the MSC container was given at
     * the app's start.
     */
    public static Context getContext() {
        return context != null ? context : MSCEnvHelper.getContext();
    }

    public static SharedPreferences getDefaultSharedPreferences() {
        return getContext().getSharedPreferences("mmp_default", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return MSCEnvHelper.getSharedPreferences(context, name);
    }

    public static int getMapType() {
        return mapType;
    }

    public static void setMapType(int type) {
        mapType = type;
    }

    /**
     * The host's app and device info, as the MSC container was given it.
     */
    public static IEnvInfo getEnvInfo() {
        return MSCEnvHelper.getEnvInfo();
    }
}
