package com.sankuai.main;

import com.sankuai.base.iservices.IConfigManager;

/**
 * Access to the web container's config (see ConfigHub): getInstance() gives the hub, getConfig()
 * its config, whose setValue(key, value) sets a value.
 */
public class ConfigHubAccess {

    private static final ConfigHubAccess INSTANCE = new ConfigHubAccess();

    public static ConfigHubAccess getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return new Config(ConfigHub.getInstance().getConfigManager());
    }

    /** The config of the hub. */
    public static class Config {
        public final IConfigManager manager;

        public Config(IConfigManager manager) {
            this.manager = manager;
        }

        /** Sets key to value; reserved keys such as "set_proxy" take effect at once. */
        public void setValue(String key, String value) {
            manager.setValue(key, value);
        }
    }
}
