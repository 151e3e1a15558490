package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.log.MsiLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The config that msi's front-end layer reads from the remote config "msi_fe_config": which fields
 * of the calls it reports and how often, per container environment and business, and its switches.
 * Listeners hear each new config.
 */
public class MsiFeConfig {
    public static final String CONFIG_KEY = "msi_fe_config";

    public static volatile ConfigData config = new ConfigData();
    public static final List<ConfigChangeListener> LISTENERS = new CopyOnWriteArrayList<>();
    public static volatile boolean registered;

    public interface ConfigChangeListener {
        void onConfigChange(ConfigData data);
    }

    public static ConfigData getConfig() {
        return config;
    }

    /** Adds the listener; the first one starts listening to the remote config. */
    public static void addListener(ConfigChangeListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
        if (!registered) {
            registered = true;
            Horn.register(CONFIG_KEY, new HornCallback() {
                @Override
                public void onChanged(boolean success, String result) {
                    if (success) {
                        applyConfig(result);
                    }
                }
            });
        }
    }

    public static void removeListener(ConfigChangeListener listener) {
        LISTENERS.remove(listener);
    }

    /** Takes the config's JSON; an empty or broken one keeps the current config. */
    public static void applyConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ConfigData data;
        try {
            data = new Gson().fromJson(json, ConfigData.class);
        } catch (RuntimeException e) {
            MsiLogger.log(CONFIG_KEY + " exception = " + e.getMessage());
            return;
        }
        if (data == null) {
            return;
        }
        config = data;
        for (ConfigChangeListener listener : LISTENERS) {
            listener.onConfigChange(data);
        }
    }

    public static class ConfigData {
        @SerializedName("fieldsReportConfigs")
        public List<FieldsReportConfigBean> fieldsReportConfigs;
        @SerializedName("switchConfigs")
        public JsonElement switchConfigs;
        @SerializedName("bizContainerConfigs")
        public List<BizContainerConfig> bizContainerConfigs;
    }

    public static class BizContainerConfig {
        public String env;
        public List<BizConfig> bizConfigs;
    }

    public static class BizConfig {
        public String bizTag;
        public boolean useFeSampleRate;
    }

    public static class FieldsReportConfigBean {
        public String env;
        public boolean fieldsReportSwitch;
        public float defaultSampleRate;
        public List<String> filterApis;
        public List<SampleConfigBean> sampleConfig;
        /** The lowest front-end version the entry applies to. */
        public String minMsiFeVersion;

        public static class SampleConfigBean {
            public List<String> bundleIds;
            public float sampleRate;
        }
    }
}
