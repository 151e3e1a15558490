package com.android.meituan.multiprocess;

import android.content.Context;
import android.os.Bundle;

/**
 * Settings of the cross-process calls: the context, debug mode and the extras sent with each call.
 */
public class MultiProcessConfig {

    private static Context context;
    private static boolean debug;
    private static Bundle callExtras = new Bundle();

    public static void init(Context ctx, boolean isDebug) {
        context = ctx == null ? null : ctx.getApplicationContext();
        debug = isDebug;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Bundle getCallExtras() {
        return callExtras;
    }
}
