package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNConfigLoader;

/**
 * Switches of the MRN runtime read from the Horn config "mrn_config_pool_android"; its single
 * instance registers them when the class loads.
 */
public class MRNConfigPool {
    public static final String CONFIG_NAME = "mrn_config_pool_android";
    public static final String ENABLE_V8_GC_WHEN_PAGE_EXIT = "enableV8GCWhenPageExit";

    public static final MRNConfigPool instance = new MRNConfigPool();

    public MRNConfigPool() {
        MRNConfigLoader.loadConfig(ENABLE_V8_GC_WHEN_PAGE_EXIT, Boolean.class, false, CONFIG_NAME, "页面退出时是否触发 V8 GC");
    }

    /** Whether the JS engine collects garbage when a page exits; off by default. */
    public boolean enableV8GCWhenPageExit() {
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(ENABLE_V8_GC_WHEN_PAGE_EXIT));
    }
}
