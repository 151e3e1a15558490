package com.meituan.met.mercury.load.core;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;

/**
 * The loaders by business, in the form the analytics SDK asks for them.
 */
public class AnalyticsLoaders {
    public static AnalyticsResourceLoader getLoader(String business) {
        return new AnalyticsResourceLoader(ResourceLoaders.getLoader(business));
    }

    /**
     * The key-value storage channel of the given name.
     */
    public static CIPStorageCenter getStorage(String channel) {
        return CIPStorageCenter.instance(ContextSingleton.getContext(), channel);
    }
}
