package com.meituan.android.qcsc.business.model.config;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.basesdk.GsonHelper;

/**
 * The settings of one city that are in effect: the city's service config, plus the polling of the
 * lock screen. Its nested configs (LocationLimitConfig, ReportSettingConfig...) are those of
 * {@link ServiceConfig}.
 */
public class SystemSetting extends ServiceConfig {

    public static final long serialVersionUID = 1L;

    /**
     * Seconds between two order polls of the lock screen; 0 means the built-in interval.
     */
    @SerializedName("pollInterval")
    public int pollInterval;

    @SerializedName("lockScreenPollInterval")
    public int lockScreenPollInterval;

    /**
     * Meters between two points of the car's smooth move; 0 means the built-in spacing.
     */
    @SerializedName("pointSpacing")
    public int pointSpacing;

    /**
     * The setting with the values of the service config (a copy through JSON); null stays null.
     */
    public static SystemSetting from(ServiceConfig config) {
        if (config == null || config instanceof SystemSetting) {
            return (SystemSetting) config;
        }
        return GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(config), SystemSetting.class);
    }
}
