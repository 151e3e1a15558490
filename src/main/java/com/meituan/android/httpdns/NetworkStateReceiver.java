/*
 * Registers a connectivity receiver for an application context and bumps a shared counter on each
 * connectivity broadcast. RequestCache stamps each entry with that counter and drops any entry
 * whose stamp no longer matches.
 */
package com.meituan.android.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Counts network changes, so that answers resolved on an earlier network are not used again.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Volatile so that cache readers on other threads see the latest value.
     */
    public static volatile int networkVersion;
    private static Context registeredContext;

    public static synchronized void initNetworkStateReceiver(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Repeat calls with the same application context register nothing more, so each change
        // bumps the counter once.
        if (appContext == registeredContext) {
            return;
        }
        appContext.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registeredContext = appContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            networkVersion++;
        }
    }
}
