package com.sankuai.main;

import com.sankuai.base.iservices.IConfigManager;

/**
 * Short-named access to the web container's config (see ConfigHub): b() gives the hub, a() its
 * config, whose c(key, value) sets a value.
 */
public class a {

    private static final a INSTANCE = new a();

    public static a b() {
        return INSTANCE;
    }

    public Config a() {
        return new Config(ConfigHub.getInstance().getConfigManager());
    }

    /** The config of the hub. */
    public static class Config {
        public final IConfigManager manager;

        public Config(IConfigManager manager) {
            this.manager = manager;
        }

        /** Sets key to value; reserved keys such as "set_proxy" take effect at once. */
        public void c(String key, String value) {
            manager.setValue(key, value);
        }
    }
}
