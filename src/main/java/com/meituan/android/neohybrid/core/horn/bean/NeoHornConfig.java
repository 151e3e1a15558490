package com.meituan.android.neohybrid.core.horn.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.neohybrid.core.horn.options.NeoMonitorOptions;
import com.meituan.android.paybase.utils.JsonBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The container's online switches, read from Horn under {@link #HORN_KEY}. Missing values are
 * off or empty.
 */
@JsonBean
public class NeoHornConfig {
    public static final String HORN_KEY = "neo_hybrid_config_android";

    @SerializedName("enable_preload")
    public boolean enablePreload;

    @SerializedName("enable_webview_create_hook")
    public boolean enableWebViewCreateHook;

    /**
     * Url (without query) of a page that opens in the container, to the scene it opens with.
     */
    @SerializedName("route_url_scene")
    public Map<String, String> routeUrlSceneMap;

    /**
     * Per-scene switches, e.g. {"pay": {"enable_preload": true}}.
     */
    @SerializedName("scene_config")
    public Map<String, Object> sceneConfigMap;

    @SerializedName("monitor_options")
    public Map<String, NeoMonitorOptions> monitorOptions;

    /**
     * A text that names the version of the scene configs, reported with each page.
     */
    @SerializedName("neo_config_flag")
    public String neoConfigFlag;

    @SerializedName("render_process_gone_options")
    public Map<String, Object> renderProcessGoneOptions;

    public boolean isEnablePreload() {
        return enablePreload;
    }

    public boolean isEnableWebViewCreateHook() {
        return enableWebViewCreateHook;
    }

    public Map<String, String> getRouteUrlSceneMap() {
        return routeUrlSceneMap == null ? new HashMap<String, String>() : routeUrlSceneMap;
    }

    public Map<String, Object> getSceneConfigMap() {
        return sceneConfigMap == null ? new HashMap<String, Object>() : sceneConfigMap;
    }

    public Map<String, NeoMonitorOptions> getMonitorOptions() {
        return monitorOptions;
    }

    public String getNeoConfigFlag() {
        return neoConfigFlag;
    }

    public Map<String, Object> getRenderProcessGoneOptions() {
        return renderProcessGoneOptions;
    }

    /**
     * The switch key of scene, false when the scene or the key is missing or not a boolean.
     */
    public boolean getBooleanSceneConfig(String scene, String key) {
        if (scene == null || key == null) {
            return false;
        }
        Object config = getSceneConfigMap().get(scene);
        if (!(config instanceof Map)) {
            return false;
        }
        Object value = ((Map<?, ?>) config).get(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
