package com.meituan.android.recce.offline;

import android.text.TextUtils;

import com.meituan.android.recce.Recce;

import java.util.HashMap;
import java.util.Map;

/**
 * Version ranges of the SDK and its plugins that an offline bundle needs.
 */
public class VersionUtils {

    /**
     * Name to version of the Recce plugins loaded (names starting with prefix).
     */
    public static Map<String, Object> getPluginVersionMap(String prefix) {
        Map<String, Object> versions = new HashMap<>();
        for (com.meituan.android.recce.ReccePlugin plugin
                : com.sankuai.meituan.serviceloader.ServiceRegistry.loadServices(com.meituan.android.recce.ReccePlugin.class, null)) {
            String name = plugin.getPluginName();
            if (name != null && (TextUtils.isEmpty(prefix) || name.startsWith(prefix))) {
                versions.put(name, plugin.getPluginVersion());
            }
        }
        return versions;
    }

    /**
     * An empty bound is open.
     */
    public static boolean isVersionInRange(String version, String min, String max) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        if (!TextUtils.isEmpty(min) && OfflineUtils.compareVersion(version, min) < 0) {
            return false;
        }
        return TextUtils.isEmpty(max) || OfflineUtils.compareVersion(version, max) <= 0;
    }

    public static String getSdkVersion() {
        return Recce.VERSION;
    }
}
