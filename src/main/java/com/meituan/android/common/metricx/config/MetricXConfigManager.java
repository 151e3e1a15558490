/*
 * Keeps the latest metrics config parsed from the remote value. On first use it applies the cached
 * value and registers for updates. Each usable update replaces the config and is pushed to every
 * listener, and a new listener gets the current config at once.
 */
package com.meituan.android.common.metricx.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The metrics SDK's remote config (Horn "metricx_config"): listeners hear the config now, if one
 * is in, and each time it changes.
 */
public class MetricXConfigManager {

    public static final String HORN_TYPE = "metricx_config";

    public interface ConfigListener {
        void onConfigChanged(@NonNull MetricXConfigBean metricXConfigBean);
    }

    private static volatile MetricXConfigManager instance;

    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private volatile MetricXConfigBean config;

    public static MetricXConfigManager getInstance() {
        if (instance == null) {
            synchronized (MetricXConfigManager.class) {
                // Checked again under the class lock, so only one instance is created and loaded.
                if (instance == null) {
                    instance = new MetricXConfigManager();
                    instance.load();
                }
            }
        }
        return instance;
    }

    private void load() {
        onConfig(Horn.accessCache(HORN_TYPE));
        Horn.register(HORN_TYPE, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                // Updates that arrive with enable false are ignored, and the old config stays.
                if (enable) {
                    onConfig(result);
                }
            }
        });
    }

    private void onConfig(String result) {
        // An empty or unparseable value leaves the previous config in place and tells no one.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            config = MetricXConfigBean.fromJson(new JSONObject(result));
        } catch (Exception e) {
            return;
        }
        for (ConfigListener listener : listeners) {
            listener.onConfigChanged(config);
        }
    }

    public void register(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        // The listener is added before the config is read, so a config arriving in between may
        // reach it twice. Adding the same listener twice makes it hear each change twice.
        listeners.add(listener);
        MetricXConfigBean current = config;
        if (current != null) {
            listener.onConfigChanged(current);
        }
    }
}
