/*
 * Decides for each feature key, and optionally each bundle id, whether a grayscale rollout is on,
 * using a JSON config from Horn. registerConfigListener applies the cached value and then each
 * push through updateConfig, which parses it with parse2 and swaps the volatile grayscaleConfig
 * only on success. isGrayscaleForBundle reads that snapshot once. It checks the emergency rollback
 * list first, then the key's switch, then the bundle whitelist through isAllowedByList. The other
 * public checks forward to it. Before any config has been parsed, the checks answer false.
 */
package com.meituan.msi.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.log.MsiLogger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GrayscaleManager {
    /**
     * 灰度 release 配置
     */
    public static final String grayscaleConfigKey = "msi_grayscale_release_config_android";

    /**
     * Stays null until the first successful parse. It is volatile so that a swap made from the
     * Horn callback is seen by readers on other threads.
     */
    public static volatile GrayscaleConfig grayscaleConfig;

    /**
     * 检查 hornKey 和 bundleId 对应的功能或组件是否在 list 中放行
     */
    public static boolean isAllowedByList(Map<String, Set<String>> bundleIdMap, String hornKey, String bundleId) {
        // A missing map, a missing bundle id or an empty list all mean every bundle passes. For
        // example, map {"k": ["b1"]} passes "b1" and rejects "b2" for key "k", while key "j"
        // passes any bundle.
        if (bundleIdMap == null) {
            // 如果 bundleIdMap 为空，则默认放行
            return true;
        }
        if (TextUtils.isEmpty(bundleId)) {
            // 如果没有传 bundleId，则默认放行
            return true;
        }
        Set<String> bundleIds = bundleIdMap.get(hornKey);
        if (bundleIds == null || bundleIds.isEmpty()) {
            // 如果传了 hornKey，但是 bundleId 是空白名单，则默认放行
            return true;
        }
        // 如果传了 bundleId，则判断是否在 bundleId 白名单中
        return bundleIds.contains(bundleId);
    }

    /**
     * Horn 配置变更时进行调用
     *
     * @param success 是否读取到配置
     * @param result  具体配置内容
     */
    public static void updateConfig(boolean success, String result) {
        // A failed read leaves grayscaleConfig unchanged. So does a payload that is empty,
        // malformed or not a JSON object; parse errors are only logged.
        if (success) {
            try {
                GrayscaleConfig config = GrayscaleConfig.parse2(result);
                if (config != null) {
                    grayscaleConfig = config;
                }
            } catch (Exception e) {
                MsiLogger.log("parse grayscale error: " + e.getMessage());
            }
        }
    }

    public static void registerConfigListener() {
        // One callback serves both the cached read and later pushes, so the cached value goes
        // through the same parse path as updates.
        HornCallback hornCallback = (success, result) -> {
            updateConfig(success, result);
        };
        // 先读取缓存中已有的配置
        Horn.accessCache(grayscaleConfigKey, hornCallback);
        // 监听 Horn 配置更新
        Horn.register(grayscaleConfigKey, hornCallback);
    }

    /**
     * 根据 hornKey 和 bundleId 判断是否开启灰度
     * <p>1. hornKey 在 rollBackList 中且 bundleId 命中 rollBackBundleIds 时回滚
     * <p>2. 否则按开关灰度及 grayscaleBundleIds 判断
     */
    public static boolean isGrayscaleForBundle(@NonNull String hornKey, @Nullable String bundleId) {
        // An empty key is a caller error. Debug builds throw so it surfaces; other builds answer
        // false.
        if (TextUtils.isEmpty(hornKey)) {
            if (MsiEnvironment.isDebug()) {
                throw new IllegalArgumentException("hornKey is empty");
            }
            return false;
        }
        // Reading the volatile field once keeps every check below on one config, even if Horn
        // swaps it midway.
        GrayscaleConfig config = grayscaleConfig;
        if (config == null) {
            // 异常情况，灰度配置还没有拉取到
            return false;
        }
        // Rollback wins over the switch. A null bundleId, or no bundle set for this key, passes
        // isAllowedByList, so a listed key is rolled back for every bundle. Evaluation falls
        // through to the switch only when the key has a bundle set and this bundle is outside it.
        if (config.rollBackList != null && config.rollBackList.contains(hornKey)) {
            // 功能或组件在紧急回滚名单中
            if (isAllowedByList(config.rollBackBundleIds, hornKey, bundleId)) {
                // bundleId 命中回滚名单
                return false;
            }
        }
        Map<String, Boolean> grayscaleSwitches = config.grayscaleSwitches;
        // parse2 always sets this map, even if empty, so configs it produces never take this
        // branch.
        if (grayscaleSwitches == null) {
            // grayscaleSwitches 是空，则默认全部灰度开启
            return true;
        }
        Boolean isGrayscale = grayscaleSwitches.get(hornKey);
        // A key with no switch in the payload counts as on.
        if (isGrayscale == null) {
            return true;
        }
        if (!isGrayscale) {
            return false;
        }
        // With the switch on, the bundle whitelist decides. For example, grayscale_bundle_ids
        // {"k": ["b1"]} gives true for "b1", false for "b2" and true for a null bundleId.
        return isAllowedByList(config.grayscaleBundleIds, hornKey, bundleId);
    }

    /**
     * 灰度开启时返回 true，未开启时返回 false
     */
    public static boolean isGrayscale(@NonNull String hornKey) {
        // With a null bundle id every bundle list passes, so only the rollback list and the key's
        // switch decide.
        return isGrayscaleForBundle(hornKey, null);
    }

    @VisibleForTesting
    /** Whether the grayscale switch of the key is on. */
    public static boolean isEnabled(@NonNull String hornKey) {
        return isGrayscale(hornKey);
    }

    /** Whether the grayscale switch of the key is on for the bundle. */
    public static boolean isEnabledFor(@NonNull String hornKey, @Nullable String bundleId) {
        return isGrayscaleForBundle(hornKey, bundleId);
    }

    /**
     * Filled by parse2 rather than by Gson mapping directly, because every top-level key other
     * than the three list keys is a feature switch.
     */
    public static class GrayscaleConfig {
        //----------------------紧急回滚--------------------------
        // 回滚的Horn名单
        public static final String rollBackListKey = "roll_back_list";
        // 回滚的Horn bundleId 名单
        public static final String rollBackBundleIdsKey = "roll_back_bundle_ids";

        // --------------------放量灰度----------------------
        // 灰度用户Horn bundleId 名单
        public static final String grayscaleBundleIdsKey = "grayscale_bundle_ids";

        // 紧急回滚的 HornKey 名单
        public Set<String> rollBackList;

        // HornKey 与 bundleId 的对应表，标示 bundleId 回滚
        public Map<String, Set<String>> rollBackBundleIds;

        // --------------------开关灰度-----------------------------------------------------

        /**
         * 所有功能或组件的灰度开关，false:关闭灰度，true:开启
         */
        public Map<String, Boolean> grayscaleSwitches;

        // 灰度用户Horn名单对应的开关
        // HornKey 与 bundleId 的对应表，标示 bundleId 灰度
        public Map<String, Set<String>> grayscaleBundleIds;

        public static GrayscaleConfig parse2(String config) {
            GrayscaleConfig result = new GrayscaleConfig();
            if (TextUtils.isEmpty(config)) {
                MsiLogger.log("get empty grayscale config");
                return null;
            }
            JsonObject jsonAllConfig = new JsonParser().parse(config).getAsJsonObject();

            // The anonymous TypeToken subclasses keep the generic types, so Gson builds real
            // Set<String> and Map<String, Set<String>> values.
            Type dataSetTypeMap = new TypeToken<Map<String, Set<String>>>() {
            }.getType();

            Type dataSetTypeSet = new TypeToken<Set<String>>() {
            }.getType();

            Gson gson = new Gson();
            // 灰度开关
            result.grayscaleSwitches = new HashMap<>();

            for (Map.Entry<String, JsonElement> entry : jsonAllConfig.entrySet()) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                // Three reserved keys hold lists; any other key is taken as a feature switch.
                switch (key) {
                    case rollBackListKey:
                        result.rollBackList = gson.fromJson(value, dataSetTypeSet);
                        break;
                    case rollBackBundleIdsKey:
                        result.rollBackBundleIds = gson.fromJson(value, dataSetTypeMap);
                        break;
                    case grayscaleBundleIdsKey:
                        result.grayscaleBundleIds = gson.fromJson(value, dataSetTypeMap);
                        break;
                    default:
                        // 剩下的都是开关灰度的配置信息
                        if (value.isJsonPrimitive()) {
                            // Only a JSON boolean true turns a switch on. For example, "k": true
                            // gives true, while "k": "true", "k": 1 or an object or array gives
                            // false.
                            JsonPrimitive primitive = value.getAsJsonPrimitive();
                            result.grayscaleSwitches.put(key, primitive.isBoolean() && primitive.getAsBoolean());
                        } else {
                            result.grayscaleSwitches.put(key, false);
                        }
                }
            }
            return result;
        }
    }
}
