package com.meituan.met.mercury.load.core;

/**
 * The loader of a business (see {@link ResourceLoaders}).
 */
public class ResourceLoaderFactory {

    public static BusinessResourceLoader getLoader(String business) {
        return ResourceLoaders.getLoader(business);
    }

    private static volatile LoadEnvironment environment;

    /**
     * Keeps what the download service is told about the app; the first call wins.
     */
    public static synchronized void init(android.content.Context context, LoadEnvironment loadEnvironment) {
        if (environment == null) {
            environment = loadEnvironment;
        }
    }

    public static LoadEnvironment getEnvironment() {
        return environment;
    }
}
