/*
 * Holds process-wide map feature switches read from the Horn cache under the key
 * "msi_map_android_horn_config". loadCachedHornConfig parses the cached JSON and sets each flag
 * from its "android_1227400" object. A missing cache or unparseable JSON leaves the flags as they
 * were, while a missing or unreadable option sets that flag to false. registerHorn installs a
 * change listener once; that listener only logs, so new values apply at the next
 * loadCachedHornConfig call.
 */
package com.meituan.msi.lib.map.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

public class MapHornConfig {


    // 是否注册过Horn
    public static boolean hornRegistered = false;

    // 从Horn缓存读取的开关
    public static boolean sameLayerStartEnabled = false;

    public static boolean mapOffsetEnabled = false;

    public static boolean userLocationEnabled = false;

    public static boolean showAccuracyCircleEnabled = false;

    public static boolean removeBeforeAppendHornConfig = false;

    public static void loadCachedHornConfig() {
        String jsonConfig = Horn.accessCache("msi_map_android_horn_config");
        if (TextUtils.isEmpty(jsonConfig)) {
            System.out.println("msimap getCache msi_map_android_horn_config, failed, no cache");
            return;
        }
        // parseJsonConfig returns null on malformed text, and in that case no flag is changed.
        JsonElement jsonElement = parseJsonConfig(jsonConfig);
        if (null != jsonElement) {
            System.out.println("msimap getCache msi_map_android_horn_config, 拉取到了缓存" + jsonElement + "，覆盖默认值");
            sameLayerStartEnabled = readBooleanOption(jsonElement, "android_1227400", "sameLayerStartOptions");
            mapOffsetEnabled = readBooleanOption(jsonElement, "android_1227400", "mapOffset");
            userLocationEnabled = readBooleanOption(jsonElement, "android_1227400", "userLocation");
            showAccuracyCircleEnabled = readBooleanOption(jsonElement, "android_1227400", "showAccuracyCircle");
            removeBeforeAppendHornConfig = readBooleanOption(jsonElement, "android_1227400", "removeBeforeAppendHornConfig");
        }
    }

    /**
     * For {"android_1227400":{"mapOffset":true}}, optionKey "mapOffset" gives true and
     * "userLocation" gives false. Any type mismatch, such as a section that is not an object, also
     * gives false.
     */
    public static boolean readBooleanOption(JsonElement configJson, String androidSection, String optionKey) {
        if (configJson == null) {
            return false;
        }
        try {
            if (!configJson.isJsonObject()) {
                return false;
            }
            JsonObject jsonObject = configJson.getAsJsonObject();
            if (!jsonObject.has(androidSection)) {
                return false;
            }
            JsonElement an = jsonObject.get(androidSection);
            if (!an.isJsonObject()) {
                return false;
            }
            JsonObject ano = an.getAsJsonObject();
            if (!ano.has(optionKey)) {
                return false;
            }
            JsonElement bo = ano.get(optionKey);
            // Gson reads a JSON string through Boolean.parseBoolean, so "true" gives true, while a
            // number like 1 gives false. A null or object value throws, and the catch below turns
            // that into false.
            return bo.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static JsonElement parseJsonConfig(String jsonConfig) {
        JsonElement jsonElement = null;
        try {
            jsonElement = new JsonParser().parse(jsonConfig);
        }catch (RuntimeException e) {
            System.out.println("msimap " + "jsonConfig " + " Json parse error");
            e.printStackTrace();
        }
        return jsonElement;
    }

    /**
     * synchronized makes hornRegistered's check and set atomic, so concurrent callers register the
     * listener only once. The flag is set only after registration.
     */
    public synchronized static void registerHorn() {
        System.out.println("msimap registerHorn, hasRegisted is " + String.valueOf(hornRegistered));
        if(hornRegistered) {
            System.out.println("msimap hasRegisted is true. ");
            return;
        }
        System.out.println("msimap registerHorn success");
        listenForChanges("msi_map_android_horn_config");
        hornRegistered = true;
    }

    public static void listenForChanges(String hornKey) {
        Horn.register(hornKey, new HornCallback() {
            @Override
            public void onChanged(boolean b, String jsonConfig) {
                // The callback returns early unless its first argument is true. Even then it only
                // logs the new config; it does not call loadCachedHornConfig.
                if(!b){
                    return;
                }
                System.out.println("msimap onChanged jsonConfig: " + jsonConfig);
            }
        });
    }

}
