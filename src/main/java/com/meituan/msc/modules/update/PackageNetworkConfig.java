/*
 * Describes which network a package download may use and parses these rules from config JSON.
 * parseNetworkConfigs builds one config per key of the input object, and isNetworkAllowed then
 * checks a config against the device's current connection. A config whose network value is
 * anything other than exactly "all" is treated as Wi-Fi only.
 */
package com.meituan.msc.modules.update;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分包下载的网络条件配置
 */
public class PackageNetworkConfig {
    /**
     * Default policy, set both by the constructor and when the JSON lacks a "network" key.
     */
    public static final String WIFI_NETWORK = "wifi"; //非wifi，不自动下载
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ALL_NETWORK = "all";  //非wifi，也可以下载

    public String network; //"wifi", "all"
    /**
     * Stays null when the JSON has no "packages" array or the array is empty; it can be an empty
     * list when every entry is an empty string.
     */
    public ArrayList<String> packages;

    public PackageNetworkConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9357173)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9357173);
            return;
        }
        this.network = WIFI_NETWORK;
    }

    /**
     * A null input gives an empty map, and keys whose value is not a JSON object are skipped.
     * Example: {"sub":{"network":"all","packages":["a",""]}} yields "sub" mapped to network "all"
     * with packages ["a"].
     */
    public static HashMap<String, PackageNetworkConfig> parseNetworkConfigs(JSONObject configJs) {
        if (PatchProxy.isSupport(new Object[]{configJs}, null, changeQuickRedirect, 13643295)) {
            return (HashMap<String, PackageNetworkConfig>) PatchProxy.accessDispatch(new Object[]{configJs}, null, changeQuickRedirect, 13643295);
        }

        HashMap<String, PackageNetworkConfig> map = new HashMap<>();
        if (configJs != null) {
            Iterator<String> it = configJs.keys();
            while (it.hasNext()) {
                final String packageName = it.next();
                final JSONObject packageJs = configJs.optJSONObject(packageName);
                if (packageJs == null) {
                    continue;
                }
                PackageNetworkConfig networkConfig = new PackageNetworkConfig();
                networkConfig.network = packageJs.optString("network", WIFI_NETWORK);
                JSONArray packages = packageJs.optJSONArray("packages");
                if (packages != null && packages.length() > 0) {
                    ArrayList<String> packageNames = new ArrayList<>();
                    final int length = packages.length();
                    for (int i = 0; i < length; i++) {
                        String name = packages.optString(i);
                        if (!TextUtils.isEmpty(name)) {
                            packageNames.add(name);
                        }
                    }
                    networkConfig.packages = packageNames;
                }
                map.put(packageName, networkConfig);
            }
        }

        return map;
    }

    /**
     * Returns false when either argument is null; otherwise "all" allows any connection, and every
     * other value allows download only while Wi-Fi is connected.
     */
    public static boolean isNetworkAllowed(Context context, PackageNetworkConfig networkConfig) {
        if (PatchProxy.isSupport(new Object[]{context, networkConfig}, null, changeQuickRedirect, 15731923)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, networkConfig}, null, changeQuickRedirect, 15731923);
        }

        if (context == null || networkConfig == null) {
            return false;
        }

        // The comparison is case-sensitive, so "ALL" falls through to the Wi-Fi check.
        if (TextUtils.equals(ALL_NETWORK, networkConfig.network)) {
            return true;
        }

        if (NetworkUtils.isWifiConnected(context)) {
            return true;
        }
        return false;
    }
}
