/*
 * Registers a single boolean switch, "should_report" (default true), in the
 * "mrn_flatlist_report_config_android" group and exposes it through shouldReport. The constructor
 * builds one ConfigOption and passes it to register, which hands it to MRNConfigLoader.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.android.mrn.utils.config.ConfigFactory;
import com.meituan.android.mrn.utils.config.ConfigOption;

import java.lang.reflect.Type;

public class FlatListReportConfig {
    public static final String configName = "mrn_flatlist_report_config_android";
    public static final String shouldReportKey = "should_report";

    public static FlatListReportConfig instance = new FlatListReportConfig();

    public FlatListReportConfig() {
        // The option is built once and shared by the registration; when the optimize flag is on it
        // sets isDataRegular to false, which is the opposite of CommonParamConfig's choice.
        final ConfigOption configOption = getConfigOption();
        register(shouldReportKey, boolean.class, true, "是否采集数据上报", configOption);
    }

    public boolean shouldReport() {
        // The Boolean cast matches the boolean.class registration.
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(shouldReportKey);
    }

    public final ConfigOption getConfigOption() {
        final ConfigOption configOption = ConfigFactory.create();
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            configOption.isDataRegular = false;
        }
        return configOption;
    }

    public final void register(String key, Type type, Object defaultValue, String desc, ConfigOption configOption) {
        MRNConfigLoader.loadConfigWithHandlers(key, type, defaultValue, configName, desc, configOption);
    }
}
