/*
 * Wraps the platform WifiManager, looked up once from the holder's appContext. A missing manager
 * or a SecurityException makes getConnectionInfo return null and getScanResults return a new empty
 * list, so getScanResults never returns null.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meituan.android.privacy.interfaces.MtWifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the calls to the platform WifiManager; without one, answers null or an empty list.
 */
public class DefaultMtWifiManager extends ContextHolder implements MtWifiManager {

    public WifiManager wifiManager;

    public DefaultMtWifiManager(Context context, String name) {
        super(context, name);
        // With a null appContext the lookup never happens and both methods answer their fallback
        // values.
        if (appContext != null) {
            try {
                wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            } catch (Exception e) {
                // wifiManager stays null
            }
        }
    }

    @Override
    public WifiInfo getConnectionInfo() {
        if (wifiManager == null) {
            return null;
        }
        try {
            return wifiManager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public List<ScanResult> getScanResults() {
        if (wifiManager == null) {
            return new ArrayList<>();
        }
        try {
            List<ScanResult> results = wifiManager.getScanResults();
            // A null from the platform becomes a fresh empty list so callers can iterate without a
            // check; a non-null list is passed on as the platform gave it.
            return results == null ? new ArrayList<ScanResult>() : results;
        } catch (SecurityException e) {
            return new ArrayList<>();
        }
    }
}
