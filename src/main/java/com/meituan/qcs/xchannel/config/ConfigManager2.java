/*
 * Keeps one shared AppConfig, serves it through getters, and swaps it when remote config changes.
 * The constructor restores only the three timeouts from StorageHelper. registerHorn subscribes to
 * the "xchannel" key; each non-empty change is parsed on the XChannelGlobal executor, changed
 * timeouts are persisted, and the new object replaces the old one whole. Getters read the field on
 * every call, so two calls in a row can see different configs.
 */
package com.meituan.qcs.xchannel.config;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.util.GsonProvider2;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.qcs.xchannel.util.StorageHelper;

import java.util.HashMap;

public class ConfigManager2 {

    public static final String CONFIG_KEY = "xchannel";
    /**
     * Created lazily inside getInstance under the class lock.
     */
    public static ConfigManager2 instance = null;
    /**
     * Volatile so that a config swapped in on the executor thread is seen by threads that call the
     * getters.
     */
    public volatile AppConfig config;

    public static final int DEFAULT_CONNECT_TIMEOUT = 10;
    public static final int DEFAULT_WRITE_TIMEOUT = 30;
    public static final int DEFAULT_READ_TIMEOUT = 30;

    public static synchronized ConfigManager2 getInstance() {

        if (instance == null) {
            instance = new ConfigManager2();
        }
        return instance;
    }


    /**
     * Fields other than the timeouts keep AppConfig's initial values until remote config arrives,
     * so both reconnect flags are off at first.
     */
    public ConfigManager2() {

        config = new AppConfig();
        config.connectTimeOut = StorageHelper.getInstance().getInt("connect_time_out", DEFAULT_CONNECT_TIMEOUT);
        config.writeTimeOut = StorageHelper.getInstance().getInt("write_time_out", DEFAULT_WRITE_TIMEOUT);
        config.readTimeOut = StorageHelper.getInstance().getInt("read_time_out", DEFAULT_READ_TIMEOUT);

    }

    public void registerHorn(String uid) {
        // A null or empty uid is sent as "-1".
        String useHashedUid = TextUtils.isEmpty(uid) ? "-1" : uid;

        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", useHashedUid);
        Horn.register(CONFIG_KEY, new HornCallback() {
            @Override
            public void onChanged(final boolean isHornExisted, final String content) {
                // A missing or empty document is ignored and the current config stays.
                if (isHornExisted && !TextUtils.isEmpty(content)) {
                    LogUtils.logWarn("horn changed: " + content);
                    XChannelGlobal.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            AppConfig appConfig = GsonProvider2.getGson().fromJson(content, AppConfig.class);
                            if (appConfig != null) {
                                // Must run before setConfig, because it compares against the old
                                // config; in the other order nothing would differ and nothing
                                // would be saved.
                                updateTimeouts(appConfig);
                                setConfig(appConfig);
                            }
                        }
                    });
                }
            }
        }, map);
    }

    /**
     * Saves only the timeouts that differ from the current config, so the next construction
     * restores them. Raw values are stored and clamped only by the getters: if the JSON lacks
     * connectTimeOut, the field is 0, 0 is stored, and getConnectTimeout later returns 10.
     */
    public final void updateTimeouts(AppConfig appConfig) {
        if (appConfig == null || config == null) {
            return;
        }

        if (config.connectTimeOut != appConfig.connectTimeOut) {
            StorageHelper.getInstance().putInt("connect_time_out", appConfig.connectTimeOut);
        }
        if (config.readTimeOut != appConfig.readTimeOut) {
            StorageHelper.getInstance().putInt("read_time_out", appConfig.readTimeOut);
        }
        if (config.writeTimeOut != appConfig.writeTimeOut) {
            StorageHelper.getInstance().putInt("write_time_out", appConfig.writeTimeOut);
        }
    }

    public int getConnectTimeout() {
        // The floor equals the default, so 8 gives 10 and 15 gives 15.
        return config.connectTimeOut >= DEFAULT_CONNECT_TIMEOUT ? config.connectTimeOut : DEFAULT_CONNECT_TIMEOUT;
    }

    public boolean isHttpDnsOpen() {
        // Any nonzero value turns this on, while the reconnect flags need exactly 1; a value of 2
        // enables HTTP DNS but not reconnectOnError.
        return config.httpDnsOpen != AppConfig.DISABLED;
    }

    // values below 10 seconds fall back to the default
    public int getWriteTimeout() {
        // The floor is 10 but the fallback is 30, so 9 gives 30 while 10 gives 10.
        return config.writeTimeOut >= 10 ? config.writeTimeOut : DEFAULT_WRITE_TIMEOUT;
    }

    // values below 10 seconds fall back to the default
    public int getReadTimeout() {
        return config.readTimeOut >= 10 ? config.readTimeOut : DEFAULT_READ_TIMEOUT;
    }

    public int getReconnectOnRequestIntervalSeconds() {
        // Returned unchecked; it stays 1 until remote JSON sets it.
        return config.reconnectOnRequestIntervalSeconds;
    }

    public int getReconnectOnErrorIntervalSeconds() {
        return config.reconnectOnErrorIntervalSeconds;
    }

    public boolean isReconnectOnError() {
        return config.reconnectOnError == AppConfig.FLAG_ON;
    }

    public boolean isReconnectOnRequest() {
        return config.reconnectOnRequest == AppConfig.FLAG_ON;
    }

    /**
     * Replaces the whole object without persisting anything; callers run updateTimeouts first.
     */
    public final void setConfig(AppConfig config) {
        this.config = config;
    }
}
