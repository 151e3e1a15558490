/*
 * Holds the process-wide Application in a static volatile field. setApplication stores it, and
 * both getters read it back, returning null until it has been set.
 */
package com.meituan.android.singleton;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 持有全局Application的单例
 */
public class ApplicationSingleton {

    public static volatile Application application;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setApplication(Application application) {
        ApplicationSingleton.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

}
