/*
 * Holds static tunnel settings that are filled from Horn configuration under one key.
 * registerHornCallbacks reads the cached configuration and then registers for updates, and it does
 * this only once per process. Both callbacks pass the JSON text to updateConfig, but only when
 * isFirst is true. The cached read sets the timing, sampling and expiry fields plus enableVenus,
 * while the registered update sets only enableVenus. isEnabled copies enableVenus into
 * enabledCache on its first call and returns that copy afterwards.
 */
package com.meituan.android.mss;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mss.utils.MssLogger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CoreConfig {

    public static final String LOG_TAG = "MssCoreConfig";
    public static final String TUNNEL_SDK_KEY = "static_tunnel_sdk";
    public static final AtomicBoolean hornRegistered = new AtomicBoolean(false);

    /**
     * 是否使用sntp更新本地时间
     */
    public static boolean useSntpTime = true;
    /**
     * 性能监控采样率
     */
    public static int monitor_sampling_rate = 100;
    /**
     * 已弃用的配置字段
     */
    @Deprecated
    public static boolean deprecated_flag = false;
    /**
     * 授权过期时间
     */
    public static int authExpireTime = 15 * 60;
    /**
     * 超时时间限制
     */
    public static int timeoutLimit = 15;
    /**
     * 是否开启Venus上传通道
     */
    public static volatile boolean enableVenus = false;

    /**
     * 先读取horn缓存配置，再注册horn配置更新
     * @param context
     */
    public static void registerHornCallbacks(Context context) {
        // Only the first caller wins compareAndSet, so repeated calls do not register duplicate
        // callbacks.
        if (hornRegistered.compareAndSet(false, true)) {
            Horn.accessCache(TUNNEL_SDK_KEY, new HornCallback() {
                @Override
                public void onChanged(boolean isFirst, String result) {
                    if (isFirst) {
                        updateConfig(true, result);
                    }
                }
            });
            Horn.register(TUNNEL_SDK_KEY, new HornCallback() {
                @Override
                public void onChanged(boolean isFirst, String result) {
                    if (isFirst) {
                        updateConfig(false, result);
                    }
                }
            });
        }
    }

    /**
     * Null until the first isEnabled call; after that it holds enableVenus as it was at that
     * moment, and updateConfig never changes it.
     */
    public static volatile AtomicBoolean enabledCache;

    public static boolean isEnabled() {
        if (enabledCache != null) {
            return enabledCache.get();
        }
        // Lock so racing first calls create one cache; enabledCache is volatile, so the outer
        // check sees either null or a fully built cache.
        synchronized (CoreConfig.class) {
            if (enabledCache != null) {
                return enabledCache.get();
            }
            enabledCache = new AtomicBoolean(enableVenus);
            return enabledCache.get();
        }
    }

    /**
     * isFromCache selects which fields are applied: true for the cached read, false for the
     * registered update.
     */
    public static void updateConfig(boolean isFromCache, String data) {
        MssLogger.logWarn(LOG_TAG, "HornUpdateConfig-> " + data);

        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject hornConfigJson = new JSONObject(data);

            // An empty object such as {} leaves every field, including enableVenus, unchanged.
            if (hornConfigJson.length() == 0) return;

            if (isFromCache) {
                // A key missing from the JSON resets its field to the default, e.g. no
                // auth_expire_time gives 15 * 60 = 900.
                CoreConfig.useSntpTime = hornConfigJson.optBoolean("use_sntp_time", true);
                CoreConfig.monitor_sampling_rate = hornConfigJson.optInt("monitor_sampling_rate", 100);
                CoreConfig.authExpireTime = hornConfigJson.optInt("auth_expire_time", 15 * 60);
                CoreConfig.timeoutLimit = hornConfigJson.optInt("timeout_limit", 15);
            }

            // Applied on both paths; a missing enable_venus key sets it to false.
            enableVenus = hornConfigJson.optBoolean("enable_venus", false);
        } catch (Throwable e) {
            MssLogger.logWarn(LOG_TAG, e.getMessage());
        }
    }
}
