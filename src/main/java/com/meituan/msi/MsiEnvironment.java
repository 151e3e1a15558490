package com.meituan.msi;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

/**
 * What msi knows of the app it runs in.
 */
public class MsiEnvironment {

    /** Set by the host for its debug builds. */
    public static volatile boolean debug;

    public static volatile Context context;

    public static boolean isDebug() {
        return debug;
    }

    /** The host gives msi its application context once, at start. */
    public static void init(Context appContext) {
        context = appContext != null ? appContext.getApplicationContext() : null;
    }

    /** The application context: the one given to init, or the app's own. */
    public static Context getContext() {
        Context c = context;
        return c != null ? c : ContextSingleton.getContext();
    }
}
