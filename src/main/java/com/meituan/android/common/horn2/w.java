package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;

/**
 * The config core as the dev tools reach it: f its storage, g its fetcher, i the request
 * listener, j whether the dev tools are on.
 */
public class w {
    public static final com.meituan.android.common.horn2.storage.DevConfigStorage f =
            new com.meituan.android.common.horn2.storage.DevConfigStorage(HornFacade.storage);
    public static final Fetcher g = new Fetcher();
    /**
     * Told of every finished request while j is set.
     */
    public static volatile HornRequestListener i;
    public static volatile boolean j;
    public static final Server SERVER = new Server();

    public static Server h() {
        return SERVER;
    }

    public static class Fetcher {
        /**
         * Fetches the type again from the server, whatever its cache says.
         */
        public void G(@NonNull String type, String source) {
            HornFacade.dispatcher.forceFetch(type, source);
        }

        /**
         * Whether the type is switched to the test environment.
         */
        public boolean y(@NonNull String type) {
            return HornFacade.dispatcher.hasStoredConfig(type);
        }
    }

    public static class Server {
        /**
         * The base URL that configs are fetched from.
         */
        public String e() {
            return HornFacade.getHorn().getBaseUrl();
        }
    }
}
