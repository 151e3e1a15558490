/*
 * Wraps RecceContext2 with one UI manager config object that belongs to this context. The lazy
 * view manager flag is read and written straight on that config. getUIManagerConfig hands out the
 * same object, so a change made through it shows in isLazyViewManagersEnabled, and the reverse.
 */
package com.meituan.android.recce.context;

import android.content.Context;

import com.meituan.android.recce.RecceLoadCallback;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;

/**
 * The business context that a RecceContext runs: the page's settings plus the UI manager's.
 */
public class RecceBusinessContextCompat extends RecceContext2 implements RecceRuntimeContext {
    /**
     * Created once per context and never replaced, so every caller of getUIManagerConfig and the
     * flag accessors works on this one object.
     */
    private final RecceUIManagerModule.Config uiManagerConfig = new RecceUIManagerModule.Config();

    public RecceBusinessContextCompat(Context context,
                                      String url,
                                      String bundleName,
                                      ReccePackage reccePackage,
                                      RecceExceptionHandler exceptionHandler,
                                      RecceLoadCallback host,
                                      boolean debuggable,
                                      int recceFlags) {
        // All arguments go to RecceContext2 unchanged; this class adds only the UI manager config.
        super(context, url, bundleName, reccePackage, exceptionHandler, host, debuggable, recceFlags);
    }

    public boolean isLazyViewManagersEnabled() {
        return uiManagerConfig.lazyViewManagers;
    }

    public void setLazyViewManagersEnabled(boolean enabled) {
        // Writes into the config object itself, so anyone already holding it from
        // getUIManagerConfig sees the new value.
        uiManagerConfig.lazyViewManagers = enabled;
    }

    public RecceUIManagerModule.Config getUIManagerConfig() {
        return uiManagerConfig;
    }
}
