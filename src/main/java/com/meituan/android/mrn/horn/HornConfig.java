package com.meituan.android.mrn.horn;

import com.meituan.android.mrn.config.MRNConfigLoader;

/**
 * Switches of the MRN components read from the Horn config "mrn_component_config_android"; its
 * single instance registers them when the class loads.
 */
public class HornConfig {
    public static final String CONFIG_NAME = "mrn_component_config_android";
    public static final String ENABLE_PAGE_VIEW_CONTAINER = "enablePageViewContainer";

    public static final HornConfig instance = new HornConfig();

    public HornConfig() {
        MRNConfigLoader.loadConfig(ENABLE_PAGE_VIEW_CONTAINER, Boolean.class, false, CONFIG_NAME, "MRNPageView 是否使用内部容器视图");
    }

    public static HornConfig getInstance() {
        return instance;
    }

    /** The page view's switches of the same config. */
    public static HornConfig2 getConfig() {
        return HornConfig2.instance;
    }

    /** Whether a page view holds its page in an inner container view of its own id; off by default. */
    public boolean isEnabled() {
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(ENABLE_PAGE_VIEW_CONTAINER));
    }
}
