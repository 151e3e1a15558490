package com.meituan.android.mrn.config;

/**
 * Switches of the MRN runtime read from the Horn config "mrn_runtime_config_android"; its single
 * instance registers them when the class loads.
 */
public class MrnRuntimeConfig {
    public static final String CONFIG_NAME = "mrn_runtime_config_android";
    public static final String ENABLE_SHRINK = "enableShrink";
    public static final String ENABLE_RUNTIME = "enableRuntime";

    private static final MrnRuntimeConfig INSTANCE = new MrnRuntimeConfig();

    public MrnRuntimeConfig() {
        MRNConfigLoader.loadConfig(ENABLE_SHRINK, Boolean.class, false, CONFIG_NAME, "是否开启运行时内存收缩");
        MRNConfigLoader.loadConfig(ENABLE_RUNTIME, Boolean.class, false, CONFIG_NAME, "是否开启运行时配置");
    }

    public static MrnRuntimeConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the runtime shrinks its memory; off by default. */
    public boolean isShrinkEnabled() {
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(ENABLE_SHRINK));
    }

    /** Whether the runtime switch given to the components' Horn is on; off by default (name chosen here). */
    public boolean isEnabled() {
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(ENABLE_RUNTIME));
    }
}
