package com.meituan.android.singleton;

import android.content.Context;

/**
 * The application context, as set by the host at start.
 */
public class ApplicationContextSingleton {

    public static Context getContext() {
        return ApplicationSingleton.getApplication();
    }
}
