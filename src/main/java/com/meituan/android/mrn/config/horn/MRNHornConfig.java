package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNConfigLoader;

/**
 * Switches of the container's services read from the Horn config "mrn_horn_config_android"; its
 * single instance registers them when the class loads.
 */
public class MRNHornConfig {
    public static final String CONFIG_NAME = "mrn_horn_config_android";
    public static final String PIKE_ROLLBACK = "pikeRollback";

    public static final MRNHornConfig INSTANCE = new MRNHornConfig();

    public MRNHornConfig() {
        MRNConfigLoader.loadConfig(PIKE_ROLLBACK, Boolean.class, false, CONFIG_NAME, "Pike 下线推送是否回滚");
    }

    /** Whether the Pike push of bundle offlines is rolled back (not used); off by default. */
    public boolean isPikeRolledBack() {
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(PIKE_ROLLBACK));
    }
}
