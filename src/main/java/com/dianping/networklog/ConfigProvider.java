package com.dianping.networklog;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.IHorn;

/**
 * Where the local log's settings come from.
 */
public final class ConfigProvider {

    private ConfigProvider() {
    }

    /**
     * The settings {@link LoganConfig} reads: the last cached value of the remote config
     * "logan-android" (a name of ours, after "logan-android-v2" that {@link LoganConfig2} reads),
     * null while the host has linked no config service.
     */
    public static final class ConfigSource {

        public static final String TYPE = "logan-android";

        private ConfigSource() {
        }

        public static String getConfig() {
            IHorn horn = NVLinker.getHorn();
            return horn == null ? null : horn.accessCache(TYPE);
        }
    }
}
