package com.meituan.android.singleton;

import android.app.Application;
import android.content.Context;

/**
 * The application's context for code that has none at hand. It is read from
 * {@link ContextSingleton} the first time this class is used, so after the application has set it.
 */
public class AppContextHolder {

    public static Context context = ContextSingleton.getContext();

    public static Application getApplication() {
        return (Application) context.getApplicationContext();
    }
}
