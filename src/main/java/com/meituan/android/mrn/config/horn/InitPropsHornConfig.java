/*
 * Registers five InitProps settings with MRNConfigLoader under the Horn config
 * INIT_PROPS_CONFIG_NAME when an instance is built. It then reads them back by key to decide
 * whether a bundle, or one component of a bundle, may use InitProps, and which timeouts apply. The
 * getters cast and unbox the getValue results, so they rely on these keys having been registered;
 * building INSTANCE when the class initializes does that. Every method first lets PatchProxy take
 * over when isSupport reports a patch.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.android.mrn.utils.config.ConfigFactory;
import com.meituan.android.mrn.utils.config.ConfigOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class InitPropsHornConfig {
    public static final String INIT_PROPS_CONFIG_NAME = "mrn_init_props_config_android";

    public static final String ENABLE_KEY = "MRNInitPropsHornConfig.enable";
    public static final String WHITE_BUNDLE_LIST_KEY = "MRNInitPropsHornConfig.whiteBundleList";
    /**
     * Passed to PatchProxy in every method; only when isSupport returns true is a method body
     * replaced by accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String WHITE_COMPONENT_LIST_KEY = "MRNInitPropsHornConfig.whiteComponentList";
    public static final String PARAM_PARSE_TIMEOUT_KEY = "MRNInitPropsHornConfig.paramParseTimeout";
    public static final String MSI_API_TIMEOUT_KEY = "MRNInitPropsHornConfig.msiAPITimeout";

    /**
     * Registered as the initial timeout values, and also returned by the timeout getters whenever
     * the configured value is zero or negative.
     */
    public static final int PARAM_PARSE_TIMEOUT_DEFAULT = 500;
    public static final int MSI_API_TIMEOUT_DEFAULT = 1000;

    /**
     * Non-final shared instance; creating it runs the registrations in the constructor.
     */
    public static InitPropsHornConfig INSTANCE = new InitPropsHornConfig();

    public InitPropsHornConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = InitPropsHornConfig.changeQuickRedirect;
        // When patched, the dispatch replaces the whole constructor and returns, so none of the
        // registrations below run.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7069020)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7069020);
            return;
        }
        // One option object, with enabled cleared by createConfigOption, is shared by all five
        // registrations.
        final ConfigOption option = createConfigOption();
        registerConfig(ENABLE_KEY, boolean.class, Boolean.TRUE, "开启加载配置InitProps", option);
        // The anonymous TypeToken subclass keeps the generic List<String> type, which a class
        // literal cannot express, so the full type reaches the loader.
        registerConfig(WHITE_BUNDLE_LIST_KEY, new TypeToken<List<String>>() {
        }.getType(),
                Arrays.asList("rn_meishi_food-home"),
                "允许使用初始化配置的包列表", option);
        // Registered with a null initial value; isInitPropsWhiteListed treats a null map as no
        // components listed.
        registerConfig(WHITE_COMPONENT_LIST_KEY, new TypeToken<Map<String, List<String>>>() {
        }.getType(),
                null,
                "允许使用初始化配置的页面列表", option);
        registerConfig(PARAM_PARSE_TIMEOUT_KEY, int.class, PARAM_PARSE_TIMEOUT_DEFAULT, "参数解析超时时间", option);
        registerConfig(MSI_API_TIMEOUT_KEY, int.class, MSI_API_TIMEOUT_DEFAULT, "MSIAPI调用超时时间", option);
    }

    /**
     * @return 返回 InitProps 是否在白名单内
     */
    @SuppressWarnings("unchecked")
    public boolean isInitPropsWhiteListed(String bundleName, String componentName) {
        Object[] args = {bundleName, componentName};
        ChangeQuickRedirect changeQuickRedirect = InitPropsHornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15223932)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15223932);
        }
        // When disabled, this returns false at once and neither list is read.
        boolean enable = (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_KEY);
        if (!enable) {
            return enable;
        }

        // A bundle match decides first; the component map is consulted only if the bundle is not
        // listed and a component name is given. Example: bundle "a" not in the bundle list, map
        // {"a": ["Home"]}; component "Home" gives true, "Other" gives false.
        boolean isInitPropsWhiteListed = false;
        // A null or empty bundle name is never white-listed, even when a component name is given.
        if (!TextUtils.isEmpty(bundleName)) {
            List<String> whiteBundleList = (List<String>) MRNConfigLoader.INSTANCE.getValue(WHITE_BUNDLE_LIST_KEY);
            if (whiteBundleList != null) {
                isInitPropsWhiteListed = whiteBundleList.contains(bundleName);
            }
            if (!isInitPropsWhiteListed && !TextUtils.isEmpty(componentName)) {
                Map<String, List<String>> whiteComponentList =
                        (Map<String, List<String>>) MRNConfigLoader.INSTANCE.getValue(WHITE_COMPONENT_LIST_KEY);
                // A bundle absent from the map, or mapped to null, leaves the result false.
                if (whiteComponentList != null && whiteComponentList.get(bundleName) != null) {
                    List<String> componentList = whiteComponentList.get(bundleName);
                    isInitPropsWhiteListed = componentList.contains(componentName);
                }
            }
        }
        return isInitPropsWhiteListed;
    }

    /**
     * Builds the shared option from ConfigFactory with its enabled flag set to false; the
     * constructor calls it once.
     */
    public final ConfigOption createConfigOption() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = InitPropsHornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10593357)) {
            return (ConfigOption) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10593357);
        }
        ConfigOption option = ConfigFactory.create();
        option.enabled = false;
        return option;
    }

    public int getMsiApiTimeout() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = InitPropsHornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12865480)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12865480);
        }
        int timeout = (Integer) MRNConfigLoader.INSTANCE.getValue(MSI_API_TIMEOUT_KEY);
        // Zero or negative values fall back to the default: a configured 0 gives 1000, while a
        // configured 300 is returned unchanged.
        if (timeout <= 0) {
            return MSI_API_TIMEOUT_DEFAULT;
        }
        return timeout;
    }

    public int getParamParseTimeout() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = InitPropsHornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10068266)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10068266);
        }
        int timeout = (Integer) MRNConfigLoader.INSTANCE.getValue(PARAM_PARSE_TIMEOUT_KEY);
        // For example, a configured -1 gives 500, while a configured 800 is returned unchanged.
        if (timeout <= 0) {
            return PARAM_PARSE_TIMEOUT_DEFAULT;
        }
        return timeout;
    }

    /**
     * Empty hook; the getters read MRNConfigLoader on every call, so no cached value needs
     * refreshing.
     */
    public void onConfigChanged() {
    }

    /**
     * Forwards one setting, with its initial value, description and option, to
     * MRNConfigLoader.loadConfigWithHandlers under INIT_PROPS_CONFIG_NAME.
     */
    public final void registerConfig(String key, Type type, Object value, String description, ConfigOption option) {
        Object[] args = {key, type, value, description, option};
        ChangeQuickRedirect changeQuickRedirect = InitPropsHornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2878152)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2878152);
            return;
        }
        MRNConfigLoader.loadConfigWithHandlers(key, type, value, INIT_PROPS_CONFIG_NAME, description, option);
    }
}
