package com.meituan.android.neohybrid.neo.plugin;

import android.text.TextUtils;

import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.neo.NeoComponent;

/**
 * The component of a page whose scene has its own entry in the Horn scene config.
 */
public class ScenePlugin extends NeoComponent {

    public static boolean isSceneSupported(String scene) {
        return !TextUtils.isEmpty(scene)
                && HornConfigManager.getInstance().getConfig(NeoHornConfig.class).getSceneConfigMap().containsKey(scene);
    }

    @Override
    public String getPluginName() {
        return "neo_scene_plugin";
    }
}
