package com.dianping.codelog;

import android.content.Context;

/**
 * Holds the application context that the code log's helpers read for their debug checks.
 */
public class EventBus {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
