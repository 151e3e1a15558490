/*
 * Decides whether live notifications may run on a given platform, using a config delivered
 * remotely through Horn. isAllowed reads the cached JSON once through loadConfig and parses it
 * with Gson into Config. registerHornListener makes each later push replace the shared static
 * config through onHornChanged.
 */
package com.meituan.android.livenotification.util;

import android.support.annotation.Keep;

import com.meituan.android.common.horn.Horn;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.GsonUtils;

import java.util.List;

public class HornUtil {

    public static final String CONFIG_KEY = "live_notification_config";
    public static Config config;
    public static boolean registered;
    public static boolean configLoaded;

    @Keep
    public static class Config {
        public boolean enable;
        public List<String> blackList;
    }

    public static void loadConfig() {
        if (!configLoaded) {
            String cache = Horn.accessCache(CONFIG_KEY);
            config = parseJson(cache, Config.class);
            configLoaded = true;
        }
    }

    public static boolean isAllowed(String platform) {
        loadConfig();
        if (config != null) {
            // The enable flag must be true, and the platform must be absent from a non-empty
            // blacklist. For example, blackList ["x"] gives false for "x" and true for "y".
            return config.enable && (CollectionUtils.isEmpty(config.blackList)
                    || !config.blackList.contains(platform));
        }
        // A missing or unparseable config allows every platform.
        return true;
    }

    public static <T> T parseJson(String json, Class<T> cls) {
        try {
            return GsonUtils.fromJson(json, cls);
        } catch (Exception exception) {
            NotificationLogger.logError(exception.toString());
            return null;
        }
    }

    public static void onHornChanged(boolean success, String config) {
        // Setting the flag here stops a later loadConfig from overwriting the pushed value with
        // the cached one.
        configLoaded = true;
        HornUtil.config = parseJson(config, Config.class);
    }

    public static void registerHornListener() {
        if (!registered) {
            Horn.register(CONFIG_KEY, (success, config) -> onHornChanged(success, config));
            registered = true;
        }
    }

}
