package com.meituan.passport.plugins;

/**
 * The host's tab a sign-in was opened from, which the recommend page's report carries.
 */
public interface TabPluginInfo {
    String getId();
}
