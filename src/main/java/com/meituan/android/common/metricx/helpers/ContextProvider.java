/*
 * Stores one application context in a volatile field of the single instance, so any thread sees
 * the latest init; getContext returns null before init.
 */
package com.meituan.android.common.metricx.helpers;

import android.content.Context;

/**
 * Holds the application context for the metrics SDK.
 */
public final class ContextProvider {

    public static final ContextProvider INSTANCE = new ContextProvider();

    public volatile Context context;

    private ContextProvider() {
    }

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            // The application context is preferred so no activity is kept alive; a null
            // getApplicationContext falls back to the given context, and a null argument leaves
            // the old value.
            INSTANCE.context = app == null ? context : app;
        }
    }

    public Context getContext() {
        return context;
    }
}
