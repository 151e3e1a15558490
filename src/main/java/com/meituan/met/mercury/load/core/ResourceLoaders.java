package com.meituan.met.mercury.load.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The loaders by business.
 */
public class ResourceLoaders {
    private static final Map<String, BusinessResourceLoader> loaders = new HashMap<>();

    public static synchronized BusinessResourceLoader getLoader(String business) {
        BusinessResourceLoader loader = loaders.get(business);
        if (loader == null) {
            loader = new BusinessResourceLoader(business);
            loaders.put(business, loader);
        }
        return loader;
    }
}
