package com.meituan.android.qcsc.network;

/**
 * Entry to the app's request services; each service comes from ApiManager, built by the factory
 * registered for it at start.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    /**
     * Null for a service that was never registered.
     */
    public <T> T create(Class<T> type) {
        return ApiManager.getInstance().getApi(type);
    }
}
