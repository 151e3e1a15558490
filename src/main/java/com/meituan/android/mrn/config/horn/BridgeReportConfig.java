/*
 * Declares the bridge-call reporting settings, registers each one with MRNConfigLoader under the
 * single config name reportConfigName, and exposes typed accessors over them. Construction happens
 * eagerly for the shared instance. It builds one ConfigOption through newConfigItem and passes it,
 * with a type, default and description, to every registration. The accessors then read values back
 * by key through MRNConfigLoader.INSTANCE.getValue. The rate helpers let a positive per-name entry
 * replace a base value, and filter lists decide whether an API or module is reported.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.android.mrn.utils.config.ConfigFactory;
import com.meituan.android.mrn.utils.config.ConfigOption;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class BridgeReportConfig {
    /**
     * Config name shared by every item; registerConfigItem hands it to the loader as the grouping
     * name for all keys below.
     */
    public static final String reportConfigName = "mrn_bridge_report_config_android";
    public static final String singleBridgeRateKey = "singleBridgeRate";
    public static final String commonBridgeRateKey = "commonBridgeRate";
    public static final String bridgeSampleRateBaseKey = "bridgeSampleRateBase";
    public static final String sampleRateForSpecialApiKey = "sampleRateForSpecialAPI";
    public static final String enableReportKey = "enableReport";
    public static final String apiFilterListKey = "apiFilterList";
    public static final String moduleFilterListKey = "moduleFilterList";
    public static final String reportParamsApiListKey = "reportParamsAPIList";
    public static final String sampleRateForBundleKey = "sampleRateForBundle";
    public static final String sampleRateForApiKey = "sampleRateForAPI";
    public static final String enableBridgeReportOnceKey = "enableBridgeReportOnce";
    public static final String enableReportForContainerKey = "enableReportForContainer";
    public static final String eventSampleKey = "eventSample";
    public static final String eventSwitchKey = "eventSwitch";
    public static final String eventStoreSizeKey = "eventStoreSize";
    public static final String enableReportMsiApiKey = "enableReportMsiApi";

    /**
     * Keys from here on carry a dotted prefix, unlike the plain keys above, yet they are
     * registered under the same config name; the whole string is the lookup key.
     */
    public static final String enablePostOtherThreadKey = "MRNBridgeHornConfig.enablePostOtherThread";

    public static final String enableNativeReportKey = "MRNBridgeHornConfig.enableNativeReport";
    public static final String nativeDefaultSampleRateKey = "MRNBridgeHornConfig.nativeDefaultSampleRate";
    public static final String nativeApiSampleRateKey = "MRNBridgeHornConfig.nativeApiSampleRate";

    public static final String enableJsReportKey = "MRNBridgeHornConfig.enableJSReport";

    public static final String enableReportMrnToKnbKey = "MRNBridgeHornConfig.enableReportMRNToKNB";

    public static final String reportMrn2KnbSampleRateKey = "MRNBridgeHornConfig.reportMRN2KNBSampleRate";

    public static final String enableToastRelativeToScreenKey = "MRNBridgeHornConfig.enableToastRelativeToScreen";

    /**
     * Created eagerly, so the constructor's registrations run when the class initializes; each
     * further new BridgeReportConfig calls every registration again.
     */
    public static BridgeReportConfig instance = new BridgeReportConfig();

    /**
     * Registers every key with its value type, default and a human-readable description. Generic
     * types such as Map<String, Integer> use anonymous TypeToken subclasses so the element types
     * survive erasure for Gson. All items share the one ConfigOption built first, so its suffix
     * and enabled settings apply to each of them.
     */
    public BridgeReportConfig() {
        ConfigOption configOption = newConfigItem();
        registerConfigItem(singleBridgeRateKey, new TypeToken<JsonObject>() {}.getType(), null, "", configOption);
        registerConfigItem(commonBridgeRateKey, float.class, 0f, "公共桥采样率", configOption);
        registerConfigItem(enableReportKey, boolean.class, false, "桥调用客户端上报开关", configOption);
        registerConfigItem(bridgeSampleRateBaseKey, int.class, 100000, "桥调用客户端上报采样率", configOption);
        registerConfigItem(sampleRateForSpecialApiKey, new TypeToken<Map<String, Integer>>() {}.getType(), null, "采样上报时特殊API的采样率设置", configOption);
        registerConfigItem(apiFilterListKey, new TypeToken<List<String>>() {}.getType(), null, "不上报的api列表", configOption);
        registerConfigItem(moduleFilterListKey, new TypeToken<List<String>>() {}.getType(), null, "不上报的Module列表", configOption);
        registerConfigItem(reportParamsApiListKey, new TypeToken<List<String>>() {}.getType(), null, "需要上报api调用参数的api列表", configOption);
        registerConfigItem(sampleRateForBundleKey, int.class, 1, "forBundle上报采样率", configOption);
        registerConfigItem(sampleRateForApiKey, new TypeToken<Map<String, Integer>>() {}.getType(), null, "forAPI上报采样率", configOption);
        registerConfigItem(enableBridgeReportOnceKey, boolean.class, false, "首次调用必上报指标开关", configOption);
        registerConfigItem(enableReportForContainerKey, boolean.class, false, "MRNContainerExtendReport指标上报开关", configOption);
        registerConfigItem(eventSampleKey, int.class, 100000, "事件&存储key上报采样率", configOption);
        registerConfigItem(eventSwitchKey, boolean.class, true, "事件&存储key上报开关", configOption);
        registerConfigItem(eventStoreSizeKey, int.class, 300, "事件&存储key缓存容量", configOption);
        registerConfigItem(enableReportMsiApiKey, boolean.class, true, "MSI桥注册拦截器，进行埋点开关", configOption);

        registerConfigItem(enablePostOtherThreadKey, boolean.class, false, "是否将上报前采样判断等逻辑放到统计异步线程中执行", configOption);

        registerConfigItem(enableNativeReportKey, boolean.class, false, "Native API调用上报开关", configOption);
        registerConfigItem(nativeDefaultSampleRateKey, int.class, 100000, "Native API上报统一采样率", configOption);
        registerConfigItem(nativeApiSampleRateKey, new TypeToken<Map<String, Integer>>() {
        }.getType(), null, "Native API分类调用上报采样率", configOption);

        registerConfigItem(enableJsReportKey, boolean.class, false, "前端注册事件上报开关", configOption);

        registerConfigItem(reportMrn2KnbSampleRateKey, int.class, 0, "MRN2KNB调用上报采样率", configOption);
        registerConfigItem(enableReportMrnToKnbKey, boolean.class, false, "MSI上报MRN调用KNB开关", configOption);
        registerConfigItem(enableToastRelativeToScreenKey, boolean.class, false, "msi.showToast支持RelativeToScreen属性", configOption);
    }



    /**
     * With no filter list configured, every name passes, even an empty one. Once a list exists,
     * null or empty names are rejected before the membership test; e.g. with list ["a"], "a" and
     * "" give false while "b" gives true.
     */
    public boolean isApiReportable(String apiName) {
        List<String> filterList = MRNConfigLoader.INSTANCE.getValue(apiFilterListKey);
        if (filterList != null) {
            if (TextUtils.isEmpty(apiName)) {
                return false;
            }
            if (filterList.contains(apiName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike isApiReportable, an empty or null name is not rejected up front; it is excluded only
     * if the list contains it.
     */
    public boolean isModuleReportable(String moduleName) {
        List<String> filterList = MRNConfigLoader.INSTANCE.getValue(moduleFilterListKey);
        return filterList == null || !filterList.contains(moduleName);
    }

    /**
     * Starts from the base rate (registered default 100000) and swaps in the per-API entry only
     * when it is present and positive. For example, map {"x":500} gives 500 for "x", while {"x":0}
     * or a missing key keeps the base.
     */
    public int getBridgeSampleRate(String apiName) {
        @SuppressWarnings("ALL")
        int sampleRate = MRNConfigLoader.INSTANCE.getValue(bridgeSampleRateBaseKey);
        Map<String, Integer> sampleRateForSpecialApiMap = MRNConfigLoader.INSTANCE.getValue(sampleRateForSpecialApiKey);
        if (!TextUtils.isEmpty(apiName)
                && sampleRateForSpecialApiMap != null
                && sampleRateForSpecialApiMap.containsKey(apiName)) {
            Integer integerValue = sampleRateForSpecialApiMap.get(apiName);
            if (integerValue != null && integerValue > 0) {
                sampleRate = integerValue;
            }
        }
        return sampleRate;
    }

    /**
     * Same override rule as getBridgeSampleRate, but the base comes from sampleRateForBundleKey
     * (registered default 1) and the bundle name is looked up in the map registered under
     * sampleRateForApiKey.
     */
    public int getBundleSampleRate(String bundleName) {
        int sampleRate = MRNConfigLoader.INSTANCE.getValue(sampleRateForBundleKey);
        Map<String, Integer> sampleRateForApiMap = MRNConfigLoader.INSTANCE.getValue(sampleRateForApiKey);
        if (!TextUtils.isEmpty(bundleName) && sampleRateForApiMap != null && sampleRateForApiMap.containsKey(bundleName)) {
            Integer integerValue = sampleRateForApiMap.get(bundleName);
            if (integerValue != null && integerValue > 0) {
                sampleRate = integerValue;
            }
        }
        return sampleRate;
    }

    /**
     * Same positive-only override as the other rate helpers, but the name is not checked for
     * emptiness before the lookup; e.g. base 100000 with {"a":20} yields 20 for "a" and 100000 for
     * "b".
     */
    public int getNativeApiSampleRate(String apiName) {
        int defaultNativeSampleRate = MRNConfigLoader.INSTANCE.getValue(nativeDefaultSampleRateKey);
        Map<String, Integer> nativeApiSampleRateMap = MRNConfigLoader.INSTANCE.getValue(nativeApiSampleRateKey);
        if (nativeApiSampleRateMap != null) {
            if (nativeApiSampleRateMap.containsKey(apiName)) {
                int sampleRateTmp = nativeApiSampleRateMap.get(apiName);
                if (sampleRateTmp > 0) {
                    defaultNativeSampleRate = sampleRateTmp;
                }
            }
        }
        return defaultNativeSampleRate;
    }

    /**
     * Final because the constructor calls it, and a subclass override would run before that
     * subclass's own fields are set. Starts from ConfigFactory.create() and adjusts two fields
     * based on the app name and a common switch.
     */
    public final ConfigOption newConfigItem() {
        ConfigOption configOption = ConfigFactory.create();

        // The group app reads these configs without an app scope
        String appName = AppInfo.getInstance().getAppName();
        if (AppConstants.groupAppName.equals(appName)) {
            configOption.suffix = "";
        }

        // When MRNCommonConfig reports isOptimizeHornEnabled, the option is marked disabled; every
        // item registered with this shared option carries that flag.
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            configOption.enabled = false;
        }

        return configOption;
    }

    /**
     * Returned as a JsonObject, the type it was registered with, with a null default.
     */
    public JsonObject getSingleBridgeRate() {
        return MRNConfigLoader.INSTANCE.getValue(singleBridgeRateKey);
    }

    /**
     * Each accessor from here reads one key directly; primitive return types are unboxed from the
     * loader's value. This one was registered with default 0f.
     */
    public float getCommonBridgeRate() {
        return MRNConfigLoader.INSTANCE.getValue(commonBridgeRateKey);
    }

    /**
     * Registered default true; among the boolean switches only this one and enableReportMsiApiKey
     * default to true.
     */
    public boolean isEventSwitchOn() {
        return MRNConfigLoader.INSTANCE.getValue(eventSwitchKey);
    }

    public boolean isJsReportEnabled() {
        return MRNConfigLoader.INSTANCE.getValue(enableJsReportKey);
    }
    public boolean isNativeReportEnabled() {
        return MRNConfigLoader.INSTANCE.getValue(enableNativeReportKey);
    }

    public boolean isPostOtherThreadEnabled() {
        return MRNConfigLoader.INSTANCE.getValue(enablePostOtherThreadKey);
    }

    public boolean isReportEnabled() {
        return MRNConfigLoader.INSTANCE.getValue(enableReportKey);
    }

    public boolean isBridgeReportOnceEnabled() {
        return MRNConfigLoader.INSTANCE.getValue(enableBridgeReportOnceKey);
    }
    public boolean isReportForContainerEnabled() {
        return MRNConfigLoader.INSTANCE.getValue(enableReportForContainerKey);
    }

    public boolean isReportMrnToKnbEnabled() {
        return MRNConfigLoader.INSTANCE.getValue(enableReportMrnToKnbKey);
    }

    public boolean isReportMsiApiEnabled() {
        return MRNConfigLoader.INSTANCE.getValue(enableReportMsiApiKey);
    }

    public boolean isToastRelativeToScreenEnabled() {
        return MRNConfigLoader.INSTANCE.getValue(enableToastRelativeToScreenKey);
    }

    /**
     * Registered default 100000, the same figure as the bridge and native base rates.
     */
    public int getEventSampleRate() {
        return MRNConfigLoader.INSTANCE.getValue(eventSampleKey);
    }
    /**
     * Capacity setting rather than a rate, registered default 300.
     */
    public int getEventStoreSize() {
        return MRNConfigLoader.INSTANCE.getValue(eventStoreSizeKey);
    }
    /**
     * Registered default 0, unlike the other integer rates, which default to 1 or 100000.
     */
    public int getReportMrn2KnbSampleRate() {
        return MRNConfigLoader.INSTANCE.getValue(reportMrn2KnbSampleRateKey);
    }

    /**
     * Registered with a null default, like the other list-typed items.
     */
    public List<String> getReportParamsApiList() {
        return MRNConfigLoader.INSTANCE.getValue(reportParamsApiListKey);
    }

    /**
     * Final for the same constructor-call reason as newConfigItem. Forwards to
     * MRNConfigLoader.loadConfigWithHandlers, inserting reportConfigName between the default value
     * and the description.
     */
    public final void registerConfigItem(String name, Type type, Object defaultValue, String description, ConfigOption option) {
        MRNConfigLoader.loadConfigWithHandlers(name, type, defaultValue, reportConfigName, description, option);
    }
}
