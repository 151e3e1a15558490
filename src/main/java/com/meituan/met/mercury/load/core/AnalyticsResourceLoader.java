package com.meituan.met.mercury.load.core;

/**
 * The loader of one business as the analytics SDK uses it (see {@link BusinessResourceLoader}).
 */
public class AnalyticsResourceLoader {
    public final BusinessResourceLoader loader;

    public AnalyticsResourceLoader(BusinessResourceLoader loader) {
        this.loader = loader;
    }

    /**
     * Whether resources come from the test environment.
     */
    public void setTestEnv(boolean testEnv) {
        loader.setTestEnv(testEnv);
    }

    /**
     * Loads the newest resource of a name with the strategy.
     */
    public void loadNewest(String name, DDLoadStrategy strategy, NewestResourceCallback callback) {
        loader.loadNewest(name, strategy, null, callback);
    }
}
