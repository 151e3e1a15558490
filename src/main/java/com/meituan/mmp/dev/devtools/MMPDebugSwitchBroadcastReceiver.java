/*
 * Turns on debug mode when a broadcast with the debug-switch action arrives. It writes both the
 * debug flag and a preload setting to the default shared preferences, and mirrors them into
 * DebugHelper's static fields so the running process sees them at once.
 */
package com.meituan.mmp.dev.devtools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.trace.ServiceTrace;
import com.meituan.robust.ChangeQuickRedirect;

public class MMPDebugSwitchBroadcastReceiver extends BroadcastReceiver {
    public static final String DEBUG_SWITCH_ACTION = "com.meituan.mmp.lib.DEBUG_SWITCH";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DEBUG_SWITCH_ACTION.equals(intent.getAction())) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("mmp_debug", true).apply();
            DebugHelper.mmpDebug = true;
            // The preload extra defaults to true, so a broadcast without it leaves preload on.
            boolean enablePreload = intent.getBooleanExtra("enablePreload", true);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("debug_enable_preload", enablePreload).apply();
            DebugHelper.debugEnablePreload = enablePreload;
            ServiceTrace.logInfo("mmp debug switch is enabled by broadcast, preload enabled: " + enablePreload);
        }
    }
}
