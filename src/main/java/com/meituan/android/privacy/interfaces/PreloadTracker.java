package com.meituan.android.privacy.interfaces;

/**
 * Holds the service factory that the privacy implementation registers once it is set up;
 * {@link PrivacyServiceProvider} asks it on every call and falls back to its default guards
 * while none is registered.
 */
public class PreloadTracker {

    public static volatile PrivacyServiceFactory serviceFactory;

    public static void setServiceFactory(PrivacyServiceFactory factory) {
        serviceFactory = factory;
    }

    public static PrivacyServiceFactory getServiceFactory() {
        return serviceFactory;
    }
}
