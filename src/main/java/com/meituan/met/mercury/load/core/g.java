package com.meituan.met.mercury.load.core;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;

/**
 * The loaders by business, in the form the analytics SDK asks for them.
 */
public class g {
    public static AnalyticsResourceLoader a(String business) {
        return new AnalyticsResourceLoader(ResourceLoaders.getLoader(business));
    }

    /**
     * The key-value storage channel of the given name.
     */
    public static CIPStorageCenter j(String channel) {
        return CIPStorageCenter.instance(ContextSingleton.getContext(), channel);
    }
}
