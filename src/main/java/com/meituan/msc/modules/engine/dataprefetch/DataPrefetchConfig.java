package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;

import java.util.List;
import java.util.Map;

/**
 * An app's data prefetch config, the "prefetch.json" of its config package.
 */
public class DataPrefetchConfig {
    /**
     * By page path (no query): the page's requests, by url.
     */
    public Map<String, Map<String, PrefetchURLConfig>> pageConfigs;
    /**
     * What all pages' requests share.
     */
    public SharedConfigs sharedConfigs;
    /**
     * The names of the app's own value providers, which the service registry lists under
     * "msc_value_parser_" and the name.
     */
    public List<String> valueParsers;

    public static class SharedConfigs {
        public LocationConfig location;
    }

    /**
     * How the prefetch's location keys are located.
     */
    public static class LocationConfig {
        /**
         * The coordinate type, "wgs84" when none is given.
         */
        public String type;
        /**
         * The privacy scene the app locates under.
         */
        public String sceneToken;
        /**
         * How long (ms) a cached location serves the cache-first keys; -1 or none: for ever.
         */
        public Long cacheLocationValidTime;
    }
}
