package com.meituan.met.mercury.load.core;

/**
 * The loader of one business as the analytics SDK uses it (see {@link f}).
 */
public class d {
    public final f loader;

    public d(f loader) {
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
    public void a(String name, DDLoadStrategy strategy, k callback) {
        loader.a(name, strategy, null, callback);
    }
}
