package com.meituan.android.neohybrid.protocol.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A container's config, read from the container's Bundle (the query of its neo url). Plugin
 * configs are built on first use from the registered BasePluginConfig of that name, filled from
 * the "plugin_config" JSON.
 */
public class NeoConfig {
    public static final String KEY_URL = "url";
    public static final String KEY_SCENE = "neo_scene";
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final String KEY_PRELOAD = "is_preload";
    public static final String KEY_PRELOAD_CONTEXT_WRAPPER = "is_preload_context_wrapper";
    public static final String KEY_RTL_LOCALE = "is_rtl_locale";
    public static final String KEY_BUSINESS_PARAMS = "business_params";
    public static final String KEY_REPORT_PARAMS = "report_params";
    public static final String KEY_BUNDLE_INFO = "bundle_info";
    public static final String KEY_PLUGIN_CONFIG = "plugin_config";
    public static final String KEY_PLUGIN_NAME = "plugin_name";

    public String url;
    public String scene;
    public String pageType = "";
    public boolean preload;
    public boolean preloadContextWrapper;
    public boolean rtlLocale;
    public String businessParams;
    public String reportParams;
    public String bundleInfo;
    public Set<String> pluginNames = new LinkedHashSet<>();
    public Map<String, JsonObject> pluginJson = new HashMap<>();
    public Map<String, BasePluginConfig> pluginConfigs = new HashMap<>();

    public NeoConfig() {
    }

    public NeoConfig(Bundle extras) {
        if (extras == null) {
            return;
        }
        url = getString(extras, KEY_URL);
        scene = getString(extras, KEY_SCENE);
        // A link without page_type (UrlBuilder leaves it out when empty) has the empty page type.
        String type = getString(extras, KEY_PAGE_TYPE);
        pageType = type == null ? "" : type;
        preload = getBoolean(extras, KEY_PRELOAD);
        preloadContextWrapper = getBoolean(extras, KEY_PRELOAD_CONTEXT_WRAPPER);
        rtlLocale = getBoolean(extras, KEY_RTL_LOCALE);
        businessParams = getString(extras, KEY_BUSINESS_PARAMS);
        reportParams = getString(extras, KEY_REPORT_PARAMS);
        bundleInfo = getString(extras, KEY_BUNDLE_INFO);
        setPluginConfig(getString(extras, KEY_PLUGIN_CONFIG));
    }

    public static String getString(Bundle extras, String key) {
        Object value = extras.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * "1" and "true" (or a true Boolean) are true; anything else is false.
     */
    public static boolean getBoolean(Bundle extras, String key) {
        String value = getString(extras, key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * Adds the plugins of a JSON array of plugin configs, each named by "plugin_name"; a later
     * entry for the same plugin replaces the earlier one.
     */
    public void setPluginConfig(String pluginConfigArray) {
        if (TextUtils.isEmpty(pluginConfigArray)) {
            return;
        }
        JsonElement element = ProtocolUtils.parseJsonElement(pluginConfigArray);
        if (element == null || !element.isJsonArray()) {
            return;
        }
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            if (item == null || !item.isJsonObject()) {
                continue;
            }
            JsonObject config = item.getAsJsonObject();
            String name = ProtocolUtils.getString(config, KEY_PLUGIN_NAME, null);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            pluginNames.add(name);
            pluginJson.put(name, config);
            pluginConfigs.remove(name);
        }
    }

    /**
     * The config of a plugin, or null when no config class is registered under its name.
     */
    public BasePluginConfig getPluginConfig(String pluginName) {
        if (TextUtils.isEmpty(pluginName)) {
            return null;
        }
        BasePluginConfig config = pluginConfigs.get(pluginName);
        if (config != null) {
            return config;
        }
        List<BasePluginConfig> configs = ServiceRegistry.loadServices(BasePluginConfig.class, pluginName);
        if (configs == null || configs.isEmpty() || configs.get(0) == null) {
            return null;
        }
        config = configs.get(0);
        JsonObject json = pluginJson.get(pluginName);
        config.parse(json == null ? new JsonObject() : json);
        pluginConfigs.put(pluginName, config);
        return config;
    }

    public void setConfig(String pluginName, BasePluginConfig config) {
        pluginConfigs.put(pluginName, config);
    }

    public Set<String> getPluginNames() {
        return pluginNames;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScene() {
        return scene;
    }

    public String getPageType() {
        return pageType;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isPreloadContextWrapper() {
        return preloadContextWrapper;
    }

    public boolean isRTLLocale() {
        return rtlLocale;
    }

    public String getBusinessParams() {
        return businessParams;
    }

    public String getReportParams() {
        return reportParams;
    }

    public String getBundleInfo() {
        return bundleInfo;
    }
}
