package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings of the fused location: the businesses that may use it and the thresholds of its
 * point filter.
 */
public class FusionLocationConfig {
    private static volatile FusionLocationConfig sInstance;
    private final SharedPreferences mPreferences;

    private FusionLocationConfig(Context context) {
        mPreferences = ConfigCenter.getSharePreference(context);
    }

    public static FusionLocationConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FusionLocationConfig.class) {
                if (sInstance == null) {
                    sInstance = new FusionLocationConfig(context);
                }
            }
        }
        return sInstance;
    }

    /** True when one of the businesses is in the allowed set of the settings. */
    public boolean isAllowBiz(Set<String> bizKeys) {
        if (mPreferences == null || bizKeys == null) {
            return false;
        }
        Set<String> allowed = mPreferences.getStringSet("fusion_allow_biz", new HashSet<String>());
        for (String key : bizKeys) {
            if (allowed.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** Whether GNSS status listening stops while the GPS points are steady. */
    public boolean isSmartCloseGnssStatus() {
        return mPreferences == null ? false : mPreferences.getBoolean("fusion_smart_close_gnss_status", false);
    }

    /** Points released in a row after which GNSS status listening stops. */
    public int getContinuousGpsPointNum() {
        return mPreferences == null ? 10 : mPreferences.getInt("fusion_continuous_gps_point_num", 10);
    }

    /** Whether each verdict goes to the log. */
    public boolean isUploadLogan() {
        return mPreferences == null ? false : mPreferences.getBoolean("fusion_upload_logan", false);
    }

    /** Whether each verdict is reported. */
    public boolean isUploadSniffer() {
        return mPreferences == null ? false : mPreferences.getBoolean("fusion_upload_sniffer", false);
    }

    /** Whether the verdict text carries the coordinates. */
    public boolean isUploadLocInfo() {
        return mPreferences == null ? false : mPreferences.getBoolean("fusion_upload_loc_info", false);
    }

    /** Speed (m/s) from the last released point at which a point is held. */
    public double getSpeedLimit() {
        return mPreferences == null ? 50 : mPreferences.getFloat("fusion_speed_limit", 50f);
    }

    /** The speed limit of a network point while the phone lies still indoors. */
    public double getStaticGearsSpeedLimit() {
        return mPreferences == null ? 5 : mPreferences.getFloat("fusion_static_gears_speed_limit", 5f);
    }

    /** The speed limit of a GPS point while the phone lies still indoors. */
    public double getStaticGpsSpeedLimit() {
        return mPreferences == null ? 3 : mPreferences.getFloat("fusion_static_gps_speed_limit", 3f);
    }

    /** Points held in a row after which the next is released anyway. */
    public int getContinuousFilterPointNum() {
        return mPreferences == null ? 60 : mPreferences.getInt("fusion_continuous_filter_point_num", 60);
    }

    /** Light-model score above which the phone counts as indoors. */
    public double getIndoorRes() {
        return mPreferences == null ? 0.5 : mPreferences.getFloat("fusion_indoor_res", 0.5f);
    }

    /** Signal (dBm) of the connected Wi-Fi above which the phone counts as indoors. */
    public int getMainConnectWifiRssiBase() {
        return mPreferences == null ? -55 : mPreferences.getInt("fusion_main_connect_wifi_rssi_base", -55);
    }

    /** Signal (dBm) of the strongest Wi-Fi from which the phone counts as indoors. */
    public int getWifiRssiMaxBase() {
        return mPreferences == null ? -45 : mPreferences.getInt("fusion_wifi_rssi_max_base", -45);
    }

    /** Mean signal (dBm) of the five strongest Wi-Fi from which the phone counts as indoors. */
    public int getTop5WifiRssiAvgBase() {
        return mPreferences == null ? -60 : mPreferences.getInt("fusion_top5_wifi_rssi_avg_base", -60);
    }

    /** Mean signal (dB-Hz) of the GPS satellites in the fix from which the sky counts as open. */
    public int getUsedGpsSateCn0DbHzAvgBase() {
        return mPreferences == null ? 25 : mPreferences.getInt("fusion_used_gps_sate_cn0_avg_base", 25);
    }

    /** Hour up to which it counts as night. */
    public int getDayTimeHourLower() {
        return mPreferences == null ? 6 : mPreferences.getInt("fusion_day_time_hour_lower", 6);
    }

    /** Hour from which it counts as night. */
    public int getDayTimeHourUpper() {
        return mPreferences == null ? 19 : mPreferences.getInt("fusion_day_time_hour_upper", 19);
    }

    /** Light (lux) up to which it counts as dark. */
    public int getLightValueBase() {
        return mPreferences == null ? 10 : mPreferences.getInt("fusion_light_value_base", 10);
    }

    /** GPS satellites in the fix from which the GPS counts as strong. */
    public int getUsedGpsSateCountBase() {
        return mPreferences == null ? 4 : mPreferences.getInt("fusion_used_gps_sate_count_base", 4);
    }

    /** GPS satellites with a good signal from which the GPS counts as strong. */
    public int getUsedGoodSnrGpsSateCountBase() {
        return mPreferences == null ? 3 : mPreferences.getInt("fusion_used_good_snr_gps_sate_count_base", 3);
    }

    /** Corrected accuracy (m) below which an indoor GPS point is good. */
    public double getIsIndoorGpsAccModify() {
        return mPreferences == null ? 30 : mPreferences.getFloat("fusion_indoor_gps_acc_modify", 30f);
    }

    /** GNSS score up to which an indoor GPS point is good (lower is better). */
    public double getIndoorGnssScore() {
        return mPreferences == null ? 1.5 : mPreferences.getFloat("fusion_indoor_gnss_score", 1.5f);
    }

    /** Corrected accuracy (m) below which an outdoor GPS point is good. */
    public double getIsOutdoorGpsAccModify() {
        return mPreferences == null ? 50 : mPreferences.getFloat("fusion_outdoor_gps_acc_modify", 50f);
    }

    /** GNSS score up to which an outdoor GPS point is good (lower is better). */
    public double getOutdoorGnssScore() {
        return mPreferences == null ? 1.0 : mPreferences.getFloat("fusion_outdoor_gnss_score", 1.0f);
    }

    /** Accuracy (m) from which a network point is held. */
    public double getGearsFilterByAcc() {
        return mPreferences == null ? 500 : mPreferences.getFloat("fusion_gears_filter_by_acc", 500f);
    }
}
