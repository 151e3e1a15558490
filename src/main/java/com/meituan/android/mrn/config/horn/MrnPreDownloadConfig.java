/*
 * Registers a boolean switch in a named remote config group and reads it back through the shared
 * config loader. Registration happens in the constructor, so the static instance registers the key
 * when the class is initialised.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.android.mrn.utils.config.ConfigFactory;
import com.meituan.android.mrn.utils.config.ConfigOption;

import java.lang.reflect.Type;

public class MrnPreDownloadConfig {

    public static MrnPreDownloadConfig instance = new MrnPreDownloadConfig();
    public final static String shouldPreDownloadBlockKey = "should_pre_download_block";
    public final static String configName = "mrn_pre_download_config_android";

    public MrnPreDownloadConfig() {
        // The default is true, so blocking stays on unless loaded config says otherwise.
        registerConfig(MrnPreDownloadConfig.shouldPreDownloadBlockKey, boolean.class, true, "是否开启拦截预下载");
    }

    public final ConfigOption createDefaultConfig() {
        ConfigOption configOption = ConfigFactory.create();
        // The fallback option passed to the handler-based loader starts disabled.
        configOption.enabled = false;
        return configOption;
    }

    public final void registerConfig(String clientId, Type targetType, Object defaultValue, String desc) {
        // The common optimize flag picks which loader registers the key; both place it under
        // configName.
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            MRNConfigLoader.loadConfigWithHandlers(clientId, targetType, defaultValue, MrnPreDownloadConfig.configName, desc, createDefaultConfig());
        } else {
            MRNConfigLoader.loadConfig(clientId, targetType, defaultValue, MrnPreDownloadConfig.configName, desc);
        }
    }

    public boolean shouldPreDownloadBlock() {
       // The cast unboxes the stored Object, so a null value here would throw
       // NullPointerException.
       return (boolean) MRNConfigLoader.INSTANCE.getValue(shouldPreDownloadBlockKey);
    }

}
