package com.meituan.passport.manager;

import android.content.Context;

/**
 * Holds the application context of passport once a passport screen has started.
 */
public class PassportManager {

    private static final PassportManager INSTANCE = new PassportManager();

    private volatile Context context;

    public static PassportManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }
}
