/*
 * Registers the keys of one remote config group, "mrn_common_param_config_android", with
 * MRNConfigLoader and reads them back through typed getters for common request parameters, bridge
 * timeouts and blacklists. The constructor registers every key, each with its type, default and
 * description, and the getters fetch values from MRNConfigLoader.INSTANCE under the same key
 * constants, casting them to the registered types. The timeout logic layers a global switch, a
 * global MSI timeout and a per-API map, and the blacklist checks combine a global list with
 * per-bundle or per-config lists.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.android.mrn.utils.config.ConfigFactory;
import com.meituan.android.mrn.utils.config.ConfigOption;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommonParamConfig {
    public static final String configName = "mrn_common_param_config_android";
    public static final String enableKey = "RequestCommonParamConfig.enable";
    public static final String disableBundleListKey = "disableBundleList";
    public static final String disableConfigListKey = "disableConfigList";
    public static final String sampleRateKey = "sampleRate";
    public static final String enableChangeThreadKey = "RequestCommonParamConfig.enableChangeThread";
    public static final String enableMSITimeoutKey = "RequestCommonParamConfig.enableMSITimeout";
    public static final String msiTimeoutKey = "RequestCommonParamConfig.msiTimeout";
    public static final String msiTimeoutAPIMapKey = "RequestCommonParamConfig.msiTimeoutAPIMap";
    public static final String enableMappingMRNChannelKey = "RequestCommonParamConfig.enableMappingMRNChannel";
    public static final String channelBlackListKey = "RequestCommonParamConfig.channelBlackList";
    public static final String universalRequestBlackListKey = "RequestCommonParamConfig.universalRequestBlackList";
    public static final String bundleRequestBlackListKey = "RequestCommonParamConfig.bundleRequestBlackList";

    /**
     * Built during static initialisation, so every key is registered as soon as the class is first
     * used; the getters depend on that registration having happened.
     */
    public static CommonParamConfig instance = new CommonParamConfig();

    /**
     * TypeToken subclasses carry generic types such as List<String> or Map<String, List<String>>,
     * which a plain Class cannot express; the getters' unchecked casts rely on these registered
     * types.
     */
    public CommonParamConfig() {
        register(enableKey, boolean.class, false, "是否允许添加公参");
        register(disableBundleListKey, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "bundle黑名单");
        register(disableConfigListKey, new TypeToken<Map<String, List<String>>>() {
        }.getType(), Collections.emptyMap(), "config黑名单");
        register(sampleRateKey, int.class, 10, "桥调用客户端上报采样率");
        register(enableChangeThreadKey, boolean.class, true, "是否允许切换线程");
        register(enableMSITimeoutKey, boolean.class, false, "是否允许MRN设置MSI超时时间");
        register(msiTimeoutKey, int.class, 500, "msi桥超时时间,单位ms");
        register(msiTimeoutAPIMapKey, new TypeToken<Map<String, Integer>>() {
        }.getType(), Collections.emptyMap(), "msi桥超时时间map");
        register(enableMappingMRNChannelKey, boolean.class, true, "是否允许映射mrnChannel字段");
        register(channelBlackListKey, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "mrnChannel映射黑名单");
        register(universalRequestBlackListKey, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "bundle维度添加通参域名黑名单");
        register(bundleRequestBlackListKey, new TypeToken<Map<String, List<String>>>() {
        }.getType(), Collections.emptyMap(), "具体bundle添加通参域名黑名单");
    }

    public int getTimeout(String apiName) {
        // When the MSI timeout switch is off, this fixed 20000 is returned and both the global MSI
        // timeout and the per-API map are ignored.
        int timeout = 20000;
        if (!isMsiTimeoutEnabled()) {
            return timeout;
        }
        timeout = getMsiTimeout();
        if (!TextUtils.isEmpty(apiName)) {
            // A per-API entry overrides the global value: with msiTimeout 300 and a map of {"a":
            // 1000}, a call with "a" gives 1000 and a call with "b" gives 300.
            int apiTimeout = getApiTimeout(apiName);
            if (apiTimeout != -1) {
                timeout = apiTimeout;
            }
        }
        // getMsiTimeout already replaces non-positive values, so this only catches a non-positive
        // per-API entry; a map entry of 0 ends as 500.
        if (timeout <= 0) {
            timeout = 500;
        }
        return timeout;
    }

    @SuppressWarnings("unchecked")
    public final int getApiTimeout(String apiName) {
        // Returns -1 when the map is null, empty or lacks the name, so an entry that is itself -1
        // reads as absent and the caller keeps the global timeout.
        Map<String, Integer> apiTimeoutMap = (Map<String, Integer>) MRNConfigLoader.INSTANCE.getValue(msiTimeoutAPIMapKey);
        if (apiTimeoutMap != null && apiTimeoutMap.size() > 0 && apiTimeoutMap.containsKey(apiName)) {
            return apiTimeoutMap.get(apiName);
        }
        return -1;
    }

    public boolean isEnabled() {
        // Returns true unconditionally and consults no registered key.
        return true;
    }

    public final ConfigOption getConfigOption() {
        // A new option is made on each call, so every register call passes its own object;
        // isDataRegular is set to true only when the optimize flag is on, and otherwise keeps
        // whatever ConfigFactory gave it.
        ConfigOption configOption = ConfigFactory.create();
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            configOption.isDataRegular = true;
        }
        return configOption;
    }

    @SuppressWarnings("unchecked")
    public boolean isBundleDisabled(String bundleName) {
        // A null or empty list means no bundle is disabled.
        List<String> list = (List<String>) MRNConfigLoader.INSTANCE.getValue(disableBundleListKey);
        if (list == null || list.isEmpty()) {
            return false;
        }
        // "__ALL__" disables every bundle
        if (list.contains("__ALL__")) {
            return true;
        }
        return list.contains(bundleName);
    }

    @SuppressWarnings("unchecked")
    public boolean isConfigDisabled(String configName, String item) {
        // The parameter configName hides the static field of the same name, so the lookup uses the
        // caller's config name; the result is true only when the map holds a non-null list for
        // that name that contains the item.
        Map<String, List<String>> map = (Map<String, List<String>>) MRNConfigLoader.INSTANCE.getValue(disableConfigListKey);
        if (map == null || map.size() <= 0) {
            return false;
        }
        if (!map.containsKey(configName)) {
            return false;
        }
        if (map.get(configName) == null) {
            return false;
        }
        return map.get(configName).contains(item);
    }

    public int getSampleRate() {
        // The cast matches the int registration, whose default is 10.
        return (Integer) MRNConfigLoader.INSTANCE.getValue(sampleRateKey);
    }

    public boolean isChangeThreadEnabled() {
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(enableChangeThreadKey);
    }

    public boolean isMappingChannelEnabled() {
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(enableMappingMRNChannelKey);
    }

    @SuppressWarnings("unchecked")
    public boolean isChannelBlacklisted(String channel) {
        final List<String> list = (List<String>) MRNConfigLoader.INSTANCE.getValue(channelBlackListKey);
        if (list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(channel);
    }

    @SuppressWarnings("unchecked")
    public boolean isRequestBlacklisted(String bundleName, String dstUrl) {
        // A null or empty URL is never blacklisted.
        if (TextUtils.isEmpty(dstUrl)) {
            return false;
        }
        final List<String> universalList = (List<String>) MRNConfigLoader.INSTANCE.getValue(universalRequestBlackListKey);
        if (universalList != null && !universalList.isEmpty()) {
            // Matching is exact string equality on the whole URL, not a prefix or host match; the
            // universal list applies to every bundle and is checked first.
            for (String url : universalList) {
                if (TextUtils.equals(dstUrl, url)) {
                    return true;
                }
            }
        }
        final Map<String, List<String>> bundleMaps = (Map<String, List<String>>) MRNConfigLoader.INSTANCE.getValue(bundleRequestBlackListKey);
        // The per-bundle list is used only for the given bundle, so a URL listed under another
        // bundle does not match.
        if (bundleMaps != null && bundleMaps.containsKey(bundleName)) {
            final List<String> bundleList = bundleMaps.get(bundleName);
            if (bundleList != null && !bundleList.isEmpty()) {
                for (String url : bundleList) {
                    if (TextUtils.equals(dstUrl, url)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isMsiTimeoutEnabled() {
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(enableMSITimeoutKey);
    }

    public final int getMsiTimeout() {
        int timeout = (Integer) MRNConfigLoader.INSTANCE.getValue(msiTimeoutKey);
        // A configured value of 0 or below falls back to 500, the same as the registered default.
        return timeout > 0 ? timeout : 500;
    }

    public final void register(String key, Type type, Object defaultValue, String desc) {
        // Every key is filed under this class's configName group together with the option from
        // getConfigOption.
        MRNConfigLoader.loadConfigWithHandlers(key, type, defaultValue, configName, desc, getConfigOption());
    }
}
