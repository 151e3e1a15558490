package com.meituan.android.qcsc.business.im.common;

/**
 * Hands out the one IM client of the app, made by the factory set at start; null until a factory
 * is set.
 */
public class ImServiceLocator {

    private static ImComponentFactory<? extends ImClient, ?> factory;

    private static ImClient imClient;

    public static synchronized void setFactory(ImComponentFactory<? extends ImClient, ?> componentFactory) {
        factory = componentFactory;
        imClient = null;
    }

    public static synchronized ImClient getImClient() {
        if (imClient == null && factory != null) {
            imClient = factory.getImClient();
        }
        return imClient;
    }

    /** The common-word service of the factory set at start; null until a factory is set. */
    public static synchronized CommonWordService getService() {
        return factory == null ? null : (CommonWordService) factory.getCommonWordService();
    }
}
