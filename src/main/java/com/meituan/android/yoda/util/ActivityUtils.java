package com.meituan.android.yoda.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.meituan.android.singleton.ContextSingleton;

/**
 * Reads the risk-check screens' resources through the application context that init gave, or
 * the app's shared context before init.
 */
public class ActivityUtils {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static String getString(int stringRes) {
        return context().getString(stringRes);
    }

    static Context context() {
        return appContext != null ? appContext : ContextSingleton.getContext();
    }
}
