package com.meituan.android.aurora;

import android.content.Context;

/**
 * Holds the application context for aurora classes that have no context of their own.
 */
public class ContextProvider {
    public static volatile Context context;

    /**
     * Called from the AuroraApplication constructor, before the base context is attached, so the
     * application object itself is kept rather than its application context.
     */
    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
