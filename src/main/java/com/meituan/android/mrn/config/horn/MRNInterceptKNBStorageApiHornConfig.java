/*
 * Registers four intercept settings, two switches and two lists, under one remote config name
 * through MRNConfigLoader, then reads each back by key from MRNConfigLoader.INSTANCE. Registration
 * happens in the constructor of the instance created at class initialization, so it comes before
 * any getter call made through that instance. All four settings share one ConfigOption, whose
 * suffix is cleared when the app name equals AppConstants.groupAppName.
 */
package com.meituan.android.mrn.config.horn;

import android.support.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.android.mrn.utils.config.ConfigFactory;
import com.meituan.android.mrn.utils.config.ConfigOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.List;

public class MRNInterceptKNBStorageApiHornConfig {
    public static final String HORN_CONFIG_NAME = "mrn_intercept_knb_storage_api_android";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built when the class initializes, and building it registers the keys.
     */
    public static final MRNInterceptKNBStorageApiHornConfig instance = new MRNInterceptKNBStorageApiHornConfig();

    /**
     * Dotted key names used both to register values and to look them up later, so the same
     * constant must be used in both places.
     */
    public static final String KEY_ENABLE_INTERCEPT = "KNBStorageApi.enableIntercept";
    public static final String KEY_STORAGE_KEYS = "KNBStorageApi.storageKeys";
    public static final String KEY_INTERCEPT_ALL = "KNBStorageApi.interceptAll";
    public static final String KEY_INTERCEPT_BUNDLE_LIST = "KNBStorageApi.interceptBundleList";

    public MRNInterceptKNBStorageApiHornConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4733264)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4733264);
            return;
        }

        // One option object is shared by all four registrations, so they all get the same suffix
        // handling.
        ConfigOption configBuilder = createConfigBuilder();

        // Both switches default to false and both lists default to null, and each description is
        // passed through as text.
        registerConfig(KEY_ENABLE_INTERCEPT, boolean.class, false, "KNB存储桥拦截总开关", configBuilder);
        registerConfig(KEY_INTERCEPT_ALL, boolean.class, false, "全量拦截KNB存储桥", configBuilder);
        // A TypeToken subclass captures the generic List<String> type, which a plain Class object
        // cannot express.
        registerConfig(KEY_STORAGE_KEYS,
                new TypeToken<List<String>>() {
                }.getType(),
                null,
                "待拦截key列表",
                configBuilder);
        registerConfig(KEY_INTERCEPT_BUNDLE_LIST,
                new TypeToken<List<InterceptBundleInfo>>() {
                }.getType(),
                null,
                "待拦截bundle列表",
                configBuilder);
    }

    /**
     * Starts from ConfigFactory.create(). Only when the app name equals groupAppName is suffix set
     * to empty; otherwise the factory's value is kept.
     */
    public final ConfigOption createConfigBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3841857)) {
            return (ConfigOption) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3841857);
        }

        final ConfigOption builder = ConfigFactory.create();

        final String appName = AppInfo.getInstance().getAppName();

        if (AppConstants.groupAppName.equals(appName)) {
            builder.suffix = "";
        }

        return builder;
    }

    public boolean isInterceptEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5476032)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5476032);
        }
        // Reads back the value registered under KEY_ENABLE_INTERCEPT, whose default is false.
        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_ENABLE_INTERCEPT);
    }

    public boolean isInterceptAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5446075)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5446075);
        }
        return (boolean) MRNConfigLoader.INSTANCE.getValue(KEY_INTERCEPT_ALL);
    }

    public List<String> getStorageKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15818710)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15818710);
        }
        // Any exception from the lookup gives null, which is also the registered default, so
        // callers must treat null as meaning no keys.
        try {
            return (List<String>) MRNConfigLoader.INSTANCE.getValue(KEY_STORAGE_KEYS);
        } catch (Exception e) {
            return null;
        }
    }

    public List<InterceptBundleInfo> getInterceptBundleList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16732823)) {
            return (List<InterceptBundleInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16732823);
        }
        // Same fallback as getStorageKeys: null when the lookup throws or when the value was never
        // set.
        try {
            return (List<InterceptBundleInfo>) MRNConfigLoader.INSTANCE.getValue(KEY_INTERCEPT_BUNDLE_LIST);
        } catch (Exception e) {
            return null;
        }
    }

    public final void registerConfig(String key, Type typeOrFormat, Object defaultValue, String desc, ConfigOption configBuilder) {
        if (PatchProxy.isSupport(new Object[]{key, typeOrFormat, defaultValue, desc, configBuilder}, this, changeQuickRedirect, 10421660)) {
            PatchProxy.accessDispatch(new Object[]{key, typeOrFormat, defaultValue, desc, configBuilder}, this, changeQuickRedirect, 10421660);
            return;
        }
        // Every key is registered under HORN_CONFIG_NAME, so all four settings live in one remote
        // config.
        MRNConfigLoader.loadConfigWithHandlers(
                key, typeOrFormat, defaultValue, HORN_CONFIG_NAME, desc, configBuilder
        );
    }

    @Keep
    public static class InterceptBundleInfo {

        public static ChangeQuickRedirect changeQuickRedirect;

        public InterceptBundleInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4148083)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4148083);
                return;
            }
            // Starting values for an entry whose fields are not filled in: an empty name and a
            // null key list.
            bundleName = "";
            blackStorageKeys = null;
        }

        public String bundleName;
        public List<String> blackStorageKeys;
    }
}
