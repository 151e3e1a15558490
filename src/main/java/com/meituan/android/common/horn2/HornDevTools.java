package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;

/**
 * The config core as the dev tools reach it: its storage, its fetcher, the request listener,
 * and whether the dev tools are on.
 */
public class HornDevTools {
    public static final com.meituan.android.common.horn2.storage.DevConfigStorage storage =
            new com.meituan.android.common.horn2.storage.DevConfigStorage(HornFacade.storage);
    public static final Fetcher fetcher = new Fetcher();
    /**
     * Told of every finished request while enabled is set.
     */
    public static volatile HornRequestListener requestListener;
    public static volatile boolean enabled;
    public static final Server SERVER = new Server();

    public static Server getServer() {
        return SERVER;
    }

    public static class Fetcher {
        /**
         * Fetches the type again from the server, whatever its cache says.
         */
        public void forceFetch(@NonNull String type, String source) {
            HornFacade.dispatcher.forceFetch(type, source);
        }

        /**
         * Whether the type is switched to the test environment.
         */
        public boolean isTestEnv(@NonNull String type) {
            return HornFacade.dispatcher.hasStoredConfig(type);
        }
    }

    public static class Server {
        /**
         * The base URL that configs are fetched from.
         */
        public String getBaseUrl() {
            return HornFacade.getHorn().getBaseUrl();
        }
    }
}
