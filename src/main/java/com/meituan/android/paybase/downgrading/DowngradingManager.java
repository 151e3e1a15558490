package com.meituan.android.paybase.downgrading;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.PayLogger;

import org.json.JSONObject;

/**
 * The pay library's downgrade switches, read as a JSON object of named values from the remote
 * config "pay_downgrading_config" (a name chosen here, as no code names it). Until init brings a
 * config, no switch is on and getConfig answers null.
 */
public final class DowngradingManager implements HornCallback {

    public static final String CONFIG_NAME = "pay_downgrading_config";

    private static final DowngradingManager INSTANCE = new DowngradingManager();

    private volatile JSONObject config;

    private DowngradingManager() {
    }

    public static DowngradingManager getInstance() {
        return INSTANCE;
    }

    /** Whether the Horn configs must not be read in debug mode. */
    public static boolean isHornDebugDisabled() {
        return false;
    }

    /**
     * Takes the last config kept on the device at once and asks the remote config for the current
     * one, which arrives in onChanged.
     */
    public void init(Context context) {
        String cached = Horn.accessCache(CONFIG_NAME);
        if (!TextUtils.isEmpty(cached)) {
            onChanged(true, cached);
        }
        Horn.register(CONFIG_NAME, this);
    }

    /** The switch's value, or null when the config has none. */
    public String getConfig(String key) {
        JSONObject current = config;
        return current == null || !current.has(key) ? null : current.optString(key);
    }

    /** The whole config as its bean, or null until a config came. */
    public DowngradingConfig getConfig() {
        JSONObject current = config;
        return current == null ? null : GsonUtils2.getGson().fromJson(current.toString(), DowngradingConfig.class);
    }

    @Override
    public void onChanged(boolean enable, String result) {
        PayLogger.logHornConfig(CONFIG_NAME, enable, result);
        if (!enable || TextUtils.isEmpty(result)) {
            return;
        }
        try {
            config = new JSONObject(result);
        } catch (Exception e) {
            PayLogger.error("DowngradingManager_onChanged", e.getMessage());
        }
    }
}
