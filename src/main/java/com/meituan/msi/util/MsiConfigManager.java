/*
 * Holds the process-wide MSI configuration. A JSON string arrives through Horn under the key
 * msi_config_android, Gson parses it leniently into an MsiConfig, and the result replaces the
 * volatile static reference. Each update swaps in a whole new object rather than editing fields in
 * place. Updates arrive only after registerConfigListener has been called. Until then, and
 * whenever a payload is empty or fails to parse, getConfig returns the defaults set by the
 * MsiConfig constructor. Callers then ask the snapshot helpers such as isDisabled,
 * isBlackListEvent and isLocationGrayEnabled.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.log.MsiLogger;

import java.util.List;

public class MsiConfigManager {
    public static final String configKey = "msi_config_android";
    /**
     * Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or single-quoted
     * strings, instead of rejecting the whole payload.
     */
    public static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Starts as a default instance, and applyConfig only assigns non-null parses, so getConfig
     * does not hand out null. Volatile lets a reference written on the Horn callback thread be
     * seen by readers that take no lock.
     */
    public static volatile MsiConfig config = new MsiConfig();

    public static void updateConfig(String val) {
        applyConfig(val);
    }

    /**
     * A null or empty string returns early, and a parse failure is logged, so in both cases the
     * current config stays in place. The JSON literal null parses to null and is ignored the same
     * way.
     */
    public static void applyConfig(String val) {
        if (TextUtils.isEmpty(val)) {
            return;
        }

        MsiConfig config = null;
        try {
            // Gson builds the object through MsiConfig's no-arg constructor, so keys missing from
            // the payload keep their defaults. For example, a payload of {"debug":true} still
            // leaves apiLoganMaxSize at 4000. Unknown keys are skipped.
            config = gson.fromJson(val, MsiConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            MsiLogger.log(configKey + " exception = " + e.getMessage());
        }

        if (config != null) {
            synchronized (MsiConfig.class) {
                MsiConfigManager.config = config;
            }
        }
    }

    public static MsiConfig getConfig() {
        return config;
    }

    public static void registerConfigListener() {
        // Every callback logs the raw result. Only callbacks marked successful reach updateConfig,
        // so a failed fetch keeps the last good config.
        Horn.register(configKey, new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                MsiLogger.log(configKey + " onChanged result=" + result);
                if (success) {
                    updateConfig(result);
                }
            }
        });
    }

    public static class MsiConfig {

        /** Debug switches on, e.g. the custom location of the dev panel. */
        @SerializedName("debug")
        public boolean debug;

        /** Read a location's address with MtLocation.getMtAddress instead of from its extras. */
        @SerializedName("use_mt_address")
        public boolean useMtAddress;

        /** Names of the event modules that are switched off. */
        @SerializedName("disabled_modules")
        public List<String> disabledModules;

        /**
         * Exact, case-sensitive list match. A missing disabled_modules list disables nothing.
         */
        public boolean isDisabled(String moduleName) {
            return disabledModules != null && disabledModules.contains(moduleName);
        }

        /** Models that are foldable though the vendor checks miss them. */
        @SerializedName("fold_models")
        public List<String> foldModels;

        /** Models that the vendor checks call foldable but are not. */
        @SerializedName("excluded_from_fold_models")
        public List<String> excludedFromFoldModels;

        /** Models on which the vendor feature checks are not made. */
        @SerializedName("excluded_models")
        public List<String> excludedModels;

        /**
         * 是否启用容器 loader provider
         */
        @SerializedName("enable_container_loader_provider")
        public boolean enableContainerLoaderProvider;

        /**
         * 是否上报日志大小
         */
        @SerializedName("is_report_log_size_enable")
        public boolean reportLogSizeEnable;
        /**
         * 日志大小上报阈值
         */
        @SerializedName("report_log_size_threshold")
        public long reportLogSizeThreshold;
        /**
         * 是否开启 logan 数据日志
         */
        @SerializedName("logan_data_enable")
        public boolean loganDataEnable;
        /**
         * logan 日志最大长度
         */
        @SerializedName("api_logan_max_size")
        public int apiLoganMaxSize;

        /**
         * openLink 是否在 UI 线程执行
         */
        @SerializedName("openLink_msi_on_ui_thread")
        public boolean openLinkMsiOnUiThread;
        @SerializedName("openLink_container_on_ui_thread")
        public boolean openLinkContainerOnUiThread;

        /**
         * 是否开启 CanvasView ANR 修复
         */
        @SerializedName("enable_canvasview_anr_repair")
        public boolean enableCanvasviewAnrRepair;

        /**
         * 音频支持assets目录下的文件
         */
        @SerializedName("is_audio_support_asset_file")
        public boolean audioSupportAssetFile;
        /**
         * 共享存储通道采样率
         */
        @SerializedName("shared_storage_channel_sample_rate")
        public float sharedStorageChannelSampleRate;

        /**
         * 是否使用新的获取地理位置方法
         */
        @SerializedName("is_get_new_geo_location")
        public boolean getNewGeoLocation;

        /**
         * getLocation 低于API24 的时间间隔
         */
        @SerializedName("get_interval_below_api24")
        public int intervalBelowApi24;

        /**
         * getLocation 大于等于API25 的时间间隔
         */
        @SerializedName("get_interval_above_api25")
        public int intervalAboveApi25;
        /**
         * 是否使用旧的chooseMedia
         */
        @SerializedName("switch_old_choose_media")
        public boolean switchOldChooseMedia;

        /**
         * 是否移除定位 mock
         */
        @SerializedName("is_remove_location_mock")
        public boolean removeLocationMock;
        /**
         * 全局事件黑名单
         */
        @SerializedName("msi_black_list_events")
        public List<String> blackListEvents;

        /**
         * 是否支持聚合容器返回内容中原生图片的信息
         */
        @SerializedName("support_knb_image_info")
        public boolean supportKnbImageInfo;

        /**
         * 处理聚合容器 Jsbridge data 的 bundle ids
         */
        @SerializedName("handle_knb_data_bundles")
        public List<String> handleKnbDataBundles;

        /**
         * 新的获取屏幕高度方法命中的 bundleIds
         */
        @SerializedName("bundle_ids_for_new_screen_height")
        public List<String> bundleIdsForNewScreenHeight;

        /**
         * 老的获取屏幕高度方法命中的 bundleIds
         */
        @SerializedName("bundle_ids_for_old_screen_height")
        public List<String> bundleIdsForOldScreenHeight;

        /**
         * 没有获取命中 bundleIds ，使用新的屏幕高度
         */
        @SerializedName("default_use_new_screen_height")
        public boolean defaultUseNewScreenHeight;

        /**
         * API 没有传 commonParams 里的 key 上报比例, 0 ~ 1
         */
        @SerializedName("noCommonParamKeyReportSampleRate")
        public float noCommonParamKeyReportSampleRate;
        /**
         * 超时时间，单位 ms
         */
        public long defaultTimeoutMs;

        @SerializedName("location_config")
        public LocationConfig locationConfig;

        /**
         * The JSON key switchApiExecutorConfig differs from the field name, so renaming either
         * side breaks the mapping.
         */
        @SerializedName("switchApiExecutorConfig")
        public ApiExecutorConfig apiExecutorConfig;

        @SerializedName("phone_device_list")
        public List<String> phoneDeviceList;

        @SerializedName("flip_device_list")
        public List<String> flipDeviceList;

        @SerializedName("fold_device_list")
        public List<String> foldDeviceList;

        @SerializedName("cutout_device_list")
        public List<String> cutoutDeviceList;

        @SerializedName("get_device_room_List")
        public List<String> deviceRoomList;

        @SerializedName("get_picture_name_list")
        public List<String> pictureNameList;

        public MsiConfig() {
            enableContainerLoaderProvider = false;
            reportLogSizeEnable = false;
            // The cast makes the product long arithmetic: 50 * 1024 * 1024 = 52,428,800, which is
            // 50 MiB.
            reportLogSizeThreshold = (long) 50 * 1024 * 1024;
            loganDataEnable = true;
            apiLoganMaxSize = 4000;
            openLinkMsiOnUiThread = true;
            openLinkContainerOnUiThread = false;
            enableCanvasviewAnrRepair = false;
            audioSupportAssetFile = true;
            sharedStorageChannelSampleRate = 0.0f;
            getNewGeoLocation = true;
            intervalBelowApi24 = 12;
            intervalAboveApi25 = 2;
            switchOldChooseMedia = false;
            removeLocationMock = true;
            supportKnbImageInfo = true;
            defaultUseNewScreenHeight = false;
            // As a 0 to 1 ratio, 0.001 reports about one case in a thousand.
            noCommonParamKeyReportSampleRate = 0.001f;
            // defaultTimeoutMs has no @SerializedName, so Gson reads it from a key spelled exactly
            // defaultTimeoutMs.
            defaultTimeoutMs = 3000L;
            // A payload with "location_config": null makes this null, and isLocationGrayEnabled
            // then reports false.
            locationConfig = new LocationConfig();
        }

        /**
         * Logs each hit so that a blocked event leaves a trace. A null list blocks nothing.
         */
        public boolean isBlackListEvent(String event) {
            if (blackListEvents != null && blackListEvents.contains(event)) {
                //黑名单配置事件
                MsiLogger.log("blackListEvents contain " + event);
                return true;
            }
            return false;
        }
    }

    public static boolean isLocationGrayEnabled(String bundleID) {
        // Reads the config once into a local, so a concurrent update cannot swap in another object
        // between the null check and the call.
        LocationConfig locationConfig = getConfig().locationConfig;
        return locationConfig != null && locationConfig.isEnabledFor(bundleID);
    }

    /**
     * Nested under location_config. It decides per bundle whether the gray location path applies.
     */
    public static class LocationConfig {
        @SerializedName("location_gray_switch")
        public boolean locationGraySwitch;
        @SerializedName("location_gray_whitelist")
        public List<String> locationGrayWhitelist;

        public LocationConfig() {
            locationGraySwitch = false;
        }

        /**
         * Returns false when either the whitelist or the bundleId is null, so callers need not
         * check for null first.
         */
        public boolean isInLocationGrayWhitelist(String bundleId) {
            if (locationGrayWhitelist != null && bundleId != null) {
                return locationGrayWhitelist.contains(bundleId);
            }
            return false;
        }

        ///灰度位置信息逻辑： 开关打开 或 在灰度白名单内
        public boolean isEnabledFor(String bundleId){
            // With the switch on, every bundle passes, including a null bundleId. With the switch
            // off and the whitelist ["a"], "a" gives true and "b" gives false.
            return locationGraySwitch || isInLocationGrayWhitelist(bundleId);
        }
    }
}
