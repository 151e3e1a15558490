/*
 * Supplies monitoring switches and integer thresholds from a StdMonitorHornBean held in a static
 * field, with defaults set in the static block. Each getter first calls register, which on the
 * first call parses the raw JSON last saved in storage and registers a Horn callback that saves
 * each new payload and parses it into config. A failed or null parse keeps the previous bean.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.standard.pojo.StdMonitorHornBean;

/**
 * 对标准化业务的埋点开关控制
 */

public class MonitorConfigUtils {

    public static boolean isDisableReportRaptor() {
        register();
        return config.disableReportRaptor;
    }

    public static int getStdRequestHitTime() {
        register();
        return config.stdRequestHitTime;
    }

    public static int getStdRequestNotHitTime() {
        register();
        return config.stdRequestNotHitTime;
    }

    public static int getStdRequestOversize() {
        register();
        return config.stdRequestOversize;
    }

    public static int getStdResponseHitTime() {
        register();
        return config.stdResponseHitTime;
    }

    public static int getStdResponseNotHitTime() {
        register();
        return config.stdResponseNotHitTime;
    }

    public static int getStdLogout() {
        register();
        return config.stdLogout;
    }

    /**
     * The parsed bean replaces config whole, so a field absent from the payload takes whatever
     * Gson gives it, not the static-block default; a JSON null leaves config unchanged.
     */
    public static void parseConfig(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(result);
                StdMonitorHornBean itemBean = new Gson().fromJson(element, StdMonitorHornBean.class);
                if (itemBean != null) {
                    config = itemBean;
                }
                PassportLogger.warn("parseConfigResult:", config.toString(), "");
            } catch (Exception e) {
                PassportLogger.warn("parseConfigResult,", "Exception e=" + e, "");

            }
        }
    }

    /**
     * It is set before loading, so later calls return at once.
     */
    public static boolean registered = false;

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        PassportLogger.warn("StdMonitorHornUtils.registerHorn", "", "");
        // Without a storage instance there is no cached payload and no saving, but the callback is
        // still registered.
        final CIPStorageCenter storage = StorageUtils.getStorage(ContextSingleton.getContext(), "global_mt_passport_standard");
        String configStr = storage == null ? null : storage.getString(MONITOR_KEY, "");
        parseConfig(configStr);

        Horn.register(MONITOR_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                // Stores the raw payload rather than the parsed bean, so the next start parses it
                // the same way.
                if (success && !TextUtils.isEmpty(result)) {
                    if (storage != null) {
                        storage.setString(MONITOR_KEY, result);
                    }
                    updateConfig(result);
                }
            }
        });
    }

    public static void updateConfig(String result) {
        parseConfig(result);
    }

    /**
     * Divides by RATIO_BASE in floating point: DEFAULT_VALUE 100000 gives 1.0 and 10 gives 0.0001.
     */
    public static double toRatio(int value) {
        return value / RATIO_BASE;
    }

    public static final double RATIO_BASE = 100000.0;

    public static final int DEFAULT_VALUE = 100000;

    public static final String MONITOR_KEY = "passport_std_monitor_config";

    public static StdMonitorHornBean config;

    static {
        // Four thresholds default to DEFAULT_VALUE, which toRatio turns into 1.0, and the two
        // not-hit times default to 10; disableReportRaptor keeps the bean's own initial value.
        config = new StdMonitorHornBean();
        config.stdLogout = DEFAULT_VALUE;

        config.stdRequestHitTime = DEFAULT_VALUE;
        config.stdRequestNotHitTime = 10;

        config.stdResponseHitTime = DEFAULT_VALUE;
        config.stdResponseNotHitTime = 10;

        config.stdRequestOversize = DEFAULT_VALUE;
    }
}
