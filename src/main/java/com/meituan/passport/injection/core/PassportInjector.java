package com.meituan.passport.injection.core;

import android.app.Activity;

import com.meituan.passport.plugins.PluginManager;

/**
 * Readies passport for a screen before it is created: the host's providers must be in place.
 */
public class PassportInjector {

    public static void inject(Activity activity) {
        PluginManager.getInstance();
    }
}
