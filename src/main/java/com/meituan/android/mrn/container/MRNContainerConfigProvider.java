package com.meituan.android.mrn.container;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.config.MRNConfigLoader;

/**
 * The container settings of one bundle's pages, per component: whether the page is attached to a
 * container and how its status bar looks. They are read once from the Horn config
 * "mrn_container_config_android" (an object keyed by bundle name, then by component name:
 * {"attachContainer": bool, "statusBar": {"translucent": bool, "color": "#rrggbb", "alpha": 0..255}});
 * a bundle or component it does not name has no settings.
 */
public class MRNContainerConfigProvider {

    public static final String CONFIG_NAME = "mrn_container_config_android";

    /** How the status bar of a page looks: translucent, or the given colour at the given alpha. */
    public static class MRNStatusBarConfig {
        public boolean isTranslucent;
        public String color;
        public int alpha = 255;
    }

    public final String appName;
    private JsonObject config;

    public MRNContainerConfigProvider(String appName) {
        this.appName = appName;
        JsonObject all = MRNConfigLoader.INSTANCE.fetchJsonConfig(CONFIG_NAME, null);
        JsonElement bundleConfig = all == null ? null : all.get(appName);
        config = bundleConfig != null && bundleConfig.isJsonObject() ? bundleConfig.getAsJsonObject() : null;
    }

    private JsonObject componentConfig(String component) {
        if (config == null || TextUtils.isEmpty(component)) {
            return null;
        }
        JsonElement element = config.get(component);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public boolean needAttachContainer(String component) {
        JsonObject componentConfig = componentConfig(component);
        JsonElement attach = componentConfig == null ? null : componentConfig.get("attachContainer");
        return attach != null && attach.isJsonPrimitive() && attach.getAsBoolean();
    }

    public MRNStatusBarConfig getStatusBarConfig(String component) {
        JsonObject componentConfig = componentConfig(component);
        JsonElement element = componentConfig == null ? null : componentConfig.get("statusBar");
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonObject statusBar = element.getAsJsonObject();
        MRNStatusBarConfig statusBarConfig = new MRNStatusBarConfig();
        statusBarConfig.isTranslucent = statusBar.has("translucent") && statusBar.get("translucent").getAsBoolean();
        statusBarConfig.color = statusBar.has("color") ? statusBar.get("color").getAsString() : null;
        if (statusBar.has("alpha")) {
            statusBarConfig.alpha = statusBar.get("alpha").getAsInt();
        }
        return statusBarConfig;
    }

    /** Forgets the settings; the cache drops the provider. */
    public void release() {
        config = null;
    }
}
