package com.dianping.dataservice.mapi;

import android.support.annotation.StyleRes;

/**
 * What the host app tells the mapi service about itself: its app id, its device id and the theme
 * of the verification screens. The host sets its provider when it starts; until then the provider
 * knows nothing (app id 0, no device id, no theme).
 */
public class MApiServiceConfig {

    public interface Provider {
        int appid();

        /**
         * @param create whether a device id is to be made when there is none yet
         */
        String dpid(boolean create);

        @StyleRes
        int yodaStyleId();
    }

    public static final Provider NONE = new Provider() {
        @Override
        public int appid() {
            return 0;
        }

        @Override
        public String dpid(boolean create) {
            return null;
        }

        @Override
        public int yodaStyleId() {
            return 0;
        }
    };

    private static volatile Provider provider;

    public static void setProvider(Provider provider) {
        MApiServiceConfig.provider = provider;
    }

    public static Provider getProvider() {
        Provider current = provider;
        return current != null ? current : NONE;
    }
}
