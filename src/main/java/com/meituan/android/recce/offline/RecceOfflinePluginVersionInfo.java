/*
 * Holds the allowed version range for one plugin, read from the min_plugin_version and
 * max_plugin_version keys; RecceOfflineInfo.pluginVersionCompatible passes both bounds, with the
 * installed plugin version, to VersionUtils.isVersionInRange.
 */
package com.meituan.android.recce.offline;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Recce 离线包对应的插件信息
 * 需要记录下，当前端侧该插件的版本号信息
 */
@Keep
public class RecceOfflinePluginVersionInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept fixed for Java serialization, because RecceOfflineInfo, which is serializable, holds
     * these objects in its pluginInfo map.
     */
    public static final long serialVersionUID = 1268166728165264265L;

    /**
     * Upper bound of the range; only a null object in the pluginInfo map, not a null bound here,
     * makes pluginVersionCompatible skip the plugin.
     */
    @SerializedName("max_plugin_version")
    public String maxPluginVersion;

    @SerializedName("min_plugin_version")
    public String minPluginVersion;

    public String getMaxPluginVersion() {
        return maxPluginVersion;
    }

    public String getMinPluginVersion() {
        return minPluginVersion;
    }

    public void setMaxPluginVersion(String maxPluginVersion) {
        this.maxPluginVersion = maxPluginVersion;
    }

    public void setMinPluginVersion(String minPluginVersion) {
        this.minPluginVersion = minPluginVersion;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9461542)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9461542);
        }
        return "RecceOfflinePluginBean{" +
                "maxPluginVersion='" + maxPluginVersion + '\'' +
                ", minPluginVersion='" + minPluginVersion + '\'' +
                '}';
    }
}
