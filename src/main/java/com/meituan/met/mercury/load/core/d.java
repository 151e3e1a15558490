package com.meituan.met.mercury.load.core;

/**
 * The loader of one business as the analytics SDK uses it (see {@link BusinessResourceLoader}).
 */
public class d {
    public final BusinessResourceLoader loader;

    public d(BusinessResourceLoader loader) {
        this.loader = loader;
    }

    /**
     * Whether resources come from the test environment.
     */
    public void a(boolean testEnv) {
        loader.setTestEnv(testEnv);
    }

    /**
     * Loads the newest resource of a name with the strategy.
     */
    public void a(String name, DDLoadStrategy strategy, NewestResourceCallback callback) {
        loader.loadNewest(name, strategy, null, callback);
    }
}
