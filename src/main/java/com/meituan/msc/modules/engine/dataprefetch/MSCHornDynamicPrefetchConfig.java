package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.HornConfigHolder;

/**
 * The remote switch of the data prefetch that a route starts (its config from the app's config
 * package). The Horn key is a guess by the class's name.
 */
public class MSCHornDynamicPrefetchConfig {
    public static final String HORN_KEY = "msc_dynamic_prefetch_config";

    public static volatile HornConfigHolder<Config> holder;

    @Keep
    public static class Config {
        /** Off unless the config turns it on (a guess). */
        public boolean enable = false;
    }

    public static HornConfigHolder<Config> get() {
        if (holder == null) {
            synchronized (MSCHornDynamicPrefetchConfig.class) {
                if (holder == null) {
                    holder = new HornConfigHolder<>(HORN_KEY, Config.class);
                }
            }
        }
        return holder;
    }

    public static boolean isEnabled() {
        Config config = get().getConfig();
        return config != null && config.enable;
    }
}
