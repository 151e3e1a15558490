/*
 * Registers the switches and the size threshold for resource reporting and bundle cleaning in the
 * "mrn_res_report_android" group, and reads each one back through a typed getter. Registration
 * happens in the constructor, which runs once during static initialisation for the shared
 * instance. Each key is routed through one of two MRNConfigLoader methods, chosen by the optimize
 * flag at the time that key is registered.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.android.mrn.utils.config.ConfigFactory;
import com.meituan.android.mrn.utils.config.ConfigOption;

import java.lang.reflect.Type;

public class ResReportConfig {
    public static final String configName = "mrn_res_report_android";
    public static final String enableResReportKey = "enableResReport";
    public static final String enableDownloadResCIPStorageReportKey = "enableDownloadResCIPStorageReport";
    public static final String enablePackageFetchKey = "enablePackageFetch";
    public static final String enableLRUBundleCleanKey = "enableLRUBundleClean";
    public static final String cleanBundleLRUMaxSizeKey = "cleanBundleLRUMaxSizeLRU";
    public static final String enableSameNameBundleCleanKey = "enableSameNameBundleClean";

    public static ResReportConfig instance = new ResReportConfig();

    public ResReportConfig() {
        register(enableResReportKey, boolean.class, true, "允许MRN资源上报");
        register(enableDownloadResCIPStorageReportKey, boolean.class, true, "允许MRN下载包上报到CIPStorage");
        register(enablePackageFetchKey, boolean.class, true, "允许MRN PackageFetch资源上报");
        register(enableLRUBundleCleanKey, boolean.class, false, "是否开启LRU清包策略");
        // Registered as long.class with a Long default of -1L, so the (Long) cast in getLRUMaxSize
        // matches the stored type; the description gives the unit as bytes.
        register(cleanBundleLRUMaxSizeKey, long.class, -1L, "清理策略包大小阈值Byte");
        register(enableSameNameBundleCleanKey, boolean.class, false, "是否开启同名包清理策略");
    }

    public final void register(String key, Type type, Object defaultValue, String desc) {
        // With the optimize flag on, the key goes through loadConfigWithHandlers with an option;
        // with it off, loadConfig is called and no option is passed.
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            MRNConfigLoader.loadConfigWithHandlers(key, type, defaultValue, configName, desc, getConfigOption());
        } else {
            MRNConfigLoader.loadConfig(key, type, defaultValue, configName, desc);
        }
    }

    public final ConfigOption getConfigOption() {
        final ConfigOption configOption = ConfigFactory.create();
        // Unlike the other config classes, this always sets isDataRegular to false, whatever the
        // flag; the option is only used on the handler path in register.
        configOption.isDataRegular = false;
        return configOption;
    }

    public boolean isResReportEnabled() {
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(enableResReportKey);
    }

    public boolean isPackageFetchEnabled() {
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(enablePackageFetchKey);
    }

    public boolean isLRUBundleCleanEnabled() {
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(enableLRUBundleCleanKey);
    }

    public boolean isDownloadResCIPStorageReportEnabled() {
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(enableDownloadResCIPStorageReportKey);
    }

    public long getLRUMaxSize() {
        // The cast depends on the long registration; registering this key with int.class would
        // make this cast fail.
        return (Long) MRNConfigLoader.INSTANCE.getValue(cleanBundleLRUMaxSizeKey);
    }

    public boolean isSameNameBundleCleanEnabled() {
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(enableSameNameBundleCleanKey);
    }
}
