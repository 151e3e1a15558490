package com.meituan.met.mercury.load.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The loaders by business.
 */
public class ResourceLoaders {
    private static final Map<String, f> loaders = new HashMap<>();

    public static synchronized f getLoader(String business) {
        f loader = loaders.get(business);
        if (loader == null) {
            loader = new f(business);
            loaders.put(business, loader);
        }
        return loader;
    }
}
