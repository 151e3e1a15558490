package com.meituan.android.mrn.config;

/**
 * Switches of the bundle loading read from the Horn config "mrn_remote_config_android"; its single
 * instance registers them when the class loads.
 */
public class MRNRemoteConfig {
    public static final String CONFIG_NAME = "mrn_remote_config_android";
    public static final String ENABLE_META_CACHE = "enableMetaCache";

    private static final MRNRemoteConfig INSTANCE = new MRNRemoteConfig();

    public MRNRemoteConfig() {
        MRNConfigLoader.loadConfig(ENABLE_META_CACHE, Boolean.class, false, CONFIG_NAME, "是否缓存 bundle 元信息");
    }

    public static MRNRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the bundles' metas are kept in memory once read; off by default. */
    public boolean isMetaCacheEnabled() {
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(ENABLE_META_CACHE));
    }
}
