/*
 * Supplies the monitor configuration, fetched from Horn under qcs_diggers_monitor_config and kept
 * as JSON in the diggers_monitor_config preferences under the key config. registerConfigListener
 * re-registers with Horn whenever the command receiver's changes stream emits, and it stores any
 * new JSON in cachedJson and the preferences. getConfig lazily parses cachedJson, or the stored
 * preferences, into a MonitorConfig once and fills gaps from DEFAULT_CONFIG. After that it returns
 * the cached object, so JSON that arrives later is not parsed while cachedConfig is set.
 */
package com.meituan.qcs.diggers.stat.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornManager;
import com.meituan.qcs.carrier.CallerVerifier;
import com.meituan.qcs.diggers.AppContextHolder;
import com.meituan.qcs.diggers.ConfigFormatter;
import com.meituan.qcs.diggers.Diggers;
import com.meituan.qcs.diggers.Environment;
import com.meituan.qcs.diggers.EnvironmentUtils;
import com.meituan.qcs.diggers.log.DiggersLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MonitorConfigHolder {

    static final String TAG = MonitorConfigHolder.class.getSimpleName();

    /**
     * Used when the config is absent or unparsable, and as the source of either sub-config when it
     * is missing. Its Config instances are shared with any config they are copied into.
     */
    private static final MonitorConfig DEFAULT_CONFIG = new MonitorConfig();

    static {
        // TimeUnit turns 6 hours into 21,600,000 ms and 8 seconds into 8,000 ms.
        DEFAULT_CONFIG.logFileInfoReporterConfig = new Config(true, TimeUnit.HOURS.toMillis(6));
        DEFAULT_CONFIG.dailyReporterConfig = new Config(true, TimeUnit.SECONDS.toMillis(8));
    }

    /**
     * Last JSON seen; the Horn callback compares against it to skip writing a repeated payload.
     */
    static volatile String cachedJson            = null;
    private static  volatile MonitorConfig cachedConfig          = null;

    @Keep
    private static class HornMonitorConfig {
        @SerializedName("monitorConfig")
        @Expose
        @Keep
        MonitorConfig monitorConfig;

        @Override
        public String toString() {
            return "HornMonitorConfig{" +
                    "monitorConfig=" + monitorConfig +
                    '}';
        }
    }

    /**
     * The stream is debounced, so a burst of emissions within 100 ms yields only the last one.
     * That emission registers the Horn callback again with the new environment map.
     */
    public static void registerConfigListener() {
        Diggers.instance()
                .getCommandReceiver()
                .changes
                .debounce(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Environment>() {

                    @Override
                    public void call(Environment environment) {
                        final Map<String, Object> env = EnvironmentUtils.toMap(environment);
                        HornManager.register("qcs_diggers_monitor_config", new HornCallback() {
                            @Override
                            public void onChanged(boolean successful, String result) {
                                // A failed or null result keeps the previous JSON. Identical JSON
                                // is not rewritten, and apply saves asynchronously.
                                if (successful && result != null) {
                                    DiggersLog.debug(TAG, "monitor config coming:", result);
                                    if (!result.equals(cachedJson)) {
                                        cachedJson = result;
                                        MonitorConfigHolder.getPreferences()
                                                .edit()
                                                .putString("config", result)
                                                .apply();
                                    }
                                }
                            }
                        }, env); // new env if comes
                        DiggersLog.debug(TAG, "register horn with: ", env);
                    }
                });
    }

    /**
     * Double-checked locking on the volatile cachedConfig, so parsing happens once per process.
     */
    @NonNull
    public static MonitorConfig getConfig() {
        if (cachedConfig == null) {
            synchronized (MonitorConfigHolder.class) {
                if (cachedConfig == null) {
                    if (cachedJson == null) {
                        // Preferences are read only when nothing arrived from Horn earlier in this
                        // process; a missing entry yields an empty string and hence the defaults.
                        cachedJson = getPreferences().getString("config", "");
                    }
                    if (!TextUtils.isEmpty(cachedJson)) {
                        try {
                            // A parse error is logged and reported and leaves cachedConfig null,
                            // so the defaults below apply. JSON without monitorConfig also leaves
                            // it null.
                            cachedConfig = ConfigFormatter.get().fromJson(cachedJson, HornMonitorConfig.class).monitorConfig;
                        } catch (Exception e) {
                            DiggersLog.error(TAG, e);
                            CallerVerifier.report("diggers", "catchMethodException", Log.getStackTraceString(e));
                        }
                    }
                    //return default and use monitor config to prevent npe
                    if (cachedConfig != null) {
                        // Missing sub-configs are filled one field at a time, so a partial config
                        // still returns non-null values for both.
                        if (cachedConfig.logFileInfoReporterConfig == null) {
                            cachedConfig.logFileInfoReporterConfig = DEFAULT_CONFIG.logFileInfoReporterConfig;
                        }
                        if (cachedConfig.dailyReporterConfig == null) {
                            cachedConfig.dailyReporterConfig = DEFAULT_CONFIG.dailyReporterConfig;
                        }
                    } else {
                        cachedConfig = DEFAULT_CONFIG;
                    }
                }
            }
        }
        return cachedConfig;
    }

    @NonNull
    static SharedPreferences getPreferences() {
        return AppContextHolder.get().getSharedPreferences("diggers_monitor_config", Context.MODE_PRIVATE);
    }
}
