package com.meituan.msc.modules.engine.dataprefetch;

/**
 * An app's data prefetch config.
 */
public class DataPrefetchConfig {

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
