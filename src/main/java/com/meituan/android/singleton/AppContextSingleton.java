package com.meituan.android.singleton;

import android.content.Context;

/**
 * The context of the app: the one set on {@link ContextSingleton}, else the application.
 */
public class AppContextSingleton {

    public static Context getContext() {
        Context context = ContextSingleton.getInstance();
        return context != null ? context : ApplicationSingleton.getApplication();
    }
}
