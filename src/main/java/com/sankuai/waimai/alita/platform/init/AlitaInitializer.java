/*
 * Builds the environment object handed to scripts: the platform name, the OS release and the
 * device model.
 */
package com.sankuai.waimai.alita.platform.init;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alita 的初始化信息：脚本运行环境的配置
 */
public class AlitaInitializer {
    public static final String PLATFORM = "android";

    /**
     * Starts as the build's model name, but it is a mutable static, so a caller can replace it
     * before getEnvConfig runs.
     */
    public static String deviceType = Build.MODEL;

    /**
     * 交给脚本的环境配置
     */
    public static JSONObject getEnvConfig() {
        JSONObject env = new JSONObject();
        try {
            env.put("platform", PLATFORM);
            env.put("osVersion", Build.VERSION.RELEASE);
            env.put("deviceType", deviceType);
        } catch (JSONException e) {
            // keys and values are plain strings
        }
        return env;
    }
}
