/*
 * Holds one scene entry parsed by Gson: a scene name, the URLs bound to it and a free-form
 * settings map, each returned as parsed.
 */
package com.meituan.android.neohybrid.core.horn.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.util.List;
import java.util.Map;

@JsonBean
public class NeoSceneConfig {

    @SerializedName("neo_scene")
    public String neoScene;

    /**
     * The JSON key is singular, but its value must be an array.
     */
    @SerializedName("enter_url")
    public List<String> enterUrls;

    @SerializedName("scene_config")
    public Map<String, Object> sceneConfig;

    public List<String> getEnterUrls() { return enterUrls; }

    public String getNeoScene() { return neoScene; }

    public Map<String, Object> getSceneConfig() { return sceneConfig; }

}
