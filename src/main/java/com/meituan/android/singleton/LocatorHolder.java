package com.meituan.android.singleton;

import com.meituan.android.common.locate.MasterLocator;

/**
 * Holds the shared MasterLocator, made on first use by the provider the app sets; null while no
 * provider is set.
 */
public class LocatorHolder {

    public static volatile Lazy<MasterLocator> locatorProvider;

    /** A null provider is ignored, like FingerprintManagerSingleton.setProvider. */
    public static void setProvider(Lazy<MasterLocator> provider) {
        if (provider != null) {
            locatorProvider = provider;
        }
    }

    public static MasterLocator getLocator() {
        Lazy<MasterLocator> provider = locatorProvider;
        return provider == null ? null : provider.get();
    }

    public static MasterLocator getMasterLocator() {
        return getLocator();
    }
}
