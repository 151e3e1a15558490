/*
 * Holds one remotely configured object of type Config. The constructor optionally registers for
 * remote updates first, then parses the locally cached JSON into config, falling back to a default
 * instance built by reflection. Remote payloads reach onRemoteConfigChanged, which does nothing in
 * this class, so config otherwise changes only through setConfig or loadLocalConfig. registerHorn
 * returns early once registered is set, and the registering constructors pass getHornParams, which
 * is null unless overridden or set earlier.
 */
package com.meituan.msc.lib.interfaces;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Map;

//持有Horn配置的类
public class HornConfigHolder<Config> {
    public static final String LOG_TAG = "HornConfig";
    public static final Gson GSON = new Gson();
    /**
     * volatile so a config replaced on one thread is seen by readers on other threads.
     */
    public volatile Config config;
    public String hornKey;
    public Class<? extends Config> configClass;
    public boolean registered = false;
    public long registerTime;
    public Map<String, Object> hornParams = null;

    public HornConfigHolder(final String hornKey, final Class<? extends Config> configClass) {
        this(hornKey, configClass, true);
    }

    /**
     * When menReg is false no registration happens here, and remote updates arrive only after a
     * later registerHorn call; the local cache is read either way.
     */
    public HornConfigHolder(final String hornKey, final Class<? extends Config> configClass, boolean menReg) {
        this.hornKey = hornKey;
        this.configClass = configClass;
        if (menReg) {
            registerHornCallback();
        }
        loadLocalConfig();
    }

    /**
     * Needs configClass to have an accessible no-argument constructor; reflection failures are
     * rethrown as an unchecked RuntimeException.
     */
    public Config newConfigInstance() {
        try {
            return configClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Can return null only when fallback2Default is false and the string is empty or yields no
     * object; parse errors are logged, not thrown. Example: an empty string with fallback2Default
     * true gives a fresh default instance.
     */
    public Config parseConfig(String config, boolean fallback2Default) {
        Class<? extends Config> configCls = getConfigClass();
        Config newConfig = null;
        if (!TextUtils.isEmpty(config)) {
            try {
                newConfig = GSON.fromJson(config, configCls);
            } catch (Throwable e) {
                ReporterLogger.error(LOG_TAG, e, "Failed to parse horn data with horn file: ", getHornKey());
            }
        }
        if (newConfig == null && fallback2Default) {
            newConfig = newConfigInstance();
        }
        return newConfig;
    }

    public Config parseConfigWithFallback(String config) {
        return parseConfig(config, true);
    }

    /**
     * Replaces config with the parsed cached string, or a default instance when nothing usable is
     * cached, and logs the elapsed milliseconds with the raw string.
     */
    public void loadLocalConfig() {
        long start = System.currentTimeMillis();
        String config = Horn.accessCache(getHornKey());
        this.config = parseConfigWithFallback(config);
        ReporterLogger.info(LOG_TAG,"Spend", System.currentTimeMillis() - start, "ms to read horn config from local:", getHornKey(), " config:", config);
    }

    /**
     * Params passed after the first successful call are ignored; the callback forwards only
     * payloads whose boolean flag is true and whose string is non-empty.
     */
    public void registerHorn(Map<String, Object> hornParams) {
        if (registered) return;
        registerTime = System.currentTimeMillis();
        this.hornParams = hornParams;
        Horn.register(getHornKey(), new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b && !TextUtils.isEmpty(s)) {
                    onRemoteConfigChanged(s);
                    ReporterLogger.info(LOG_TAG,"Receive remote config:", getHornKey(), " config:", s);
                }
            }
        }, hornParams);
        registered = true;
    }

    public void registerHornCallback() {
        registerHorn(getHornParams());
    }

    /**
     * Override point for remote payloads; the base class leaves config untouched, so updates apply
     * only if a subclass stores them.
     */
    public void onRemoteConfigChanged(String config) {
        //do nothing
    }

    public Map<String, Object> getHornParams() {
        return hornParams;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public String getHornKey() {
        return hornKey;
    }

    public Class<? extends Config> getConfigClass() {
        return configClass;
    }
}
