package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.host.BundleHostStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The host each bundle is debugged from and whether it is used: the host as the dev screen keeps
 * it ({@link BundleHostStore}), the switch in the preferences "mrn_bundle_host_enabled".
 */
public class DebugHostConfig {

    public static final String ENABLED_PREFERENCES_NAME = "mrn_bundle_host_enabled";

    public static final DebugHostConfig instance = new DebugHostConfig();

    public static class HostInfo {
        public boolean enabled;
        public String serverHost;
    }

    private static SharedPreferences enabledPreferences(Context context) {
        return context.getSharedPreferences(ENABLED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The bundle's host and switch; no host and off when none was set. */
    public HostInfo getHostInfo(String bundleName) {
        Context context = MRNContextHolder.getContext();
        HostInfo hostInfo = new HostInfo();
        hostInfo.serverHost = BundleHostStore.getHost(context, bundleName, null);
        hostInfo.enabled = enabledPreferences(context).getBoolean(bundleName, false);
        return hostInfo;
    }

    public void setHostInfo(String bundleName, HostInfo hostInfo) {
        Context context = MRNContextHolder.getContext();
        BundleHostStore.setHost(context, bundleName, hostInfo.serverHost);
        enabledPreferences(context).edit().putBoolean(bundleName, hostInfo.enabled).apply();
    }

    /** The host info of every bundle that has a host or a switch set, by bundle name. */
    public Map<String, HostInfo> getAllHostInfos() {
        Context context = MRNContextHolder.getContext();
        Map<String, HostInfo> hostInfos = new HashMap<>();
        for (String bundleName : context.getSharedPreferences(BundleHostStore.PREFERENCES_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
            hostInfos.put(bundleName, getHostInfo(bundleName));
        }
        for (String bundleName : enabledPreferences(context).getAll().keySet()) {
            hostInfos.put(bundleName, getHostInfo(bundleName));
        }
        return hostInfos;
    }
}
