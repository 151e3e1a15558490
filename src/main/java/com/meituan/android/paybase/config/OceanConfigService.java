package com.meituan.android.paybase.config;

import android.content.Context;

/**
 * The pay library's statistics (Ocean) configuration, registered once at the cashier's start-up
 * with the application's context.
 */
public final class OceanConfigService {

    public Context context;

    static final class InstanceHolder {
        public static final OceanConfigService instance = new OceanConfigService();
    }

    private OceanConfigService() {
    }

    public static OceanConfigService getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void register(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }
}
