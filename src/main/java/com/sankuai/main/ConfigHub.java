/*
 * Supplies one shared ConfigHub whose IConfigManager is a ConfigManagerImpl made in the
 * constructor. getInstance hands off to the nested holder, so the hub is built on first access.
 */
package com.sankuai.main;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.base.iservices.IConfigManager;
import com.sankuai.base.impl.ConfigManagerImpl;

public class ConfigHub {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IConfigManager configManager;

    public ConfigHub() {
        // When a redirect is installed on changeQuickRedirect, the constructor body is skipped, so
        // configManager stays null and getConfigManager returns null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5242417)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5242417);
        } else {
            configManager = new ConfigManagerImpl();
        }
    }

    /**
     * INSTANCE is created when this nested class is first initialized, and class initialization
     * runs once, so every caller gets the same hub.
     */
    public static class ConfigHubHolder{
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ConfigHub INSTANCE = new ConfigHub();
        public static ConfigHub getInstance(){
            return  INSTANCE;
        }
    }

    public static ConfigHub getInstance() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 3330210)) {
            return (ConfigHub) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 3330210);
        } else {
            return ConfigHubHolder.getInstance();
        }
    }

    public IConfigManager getConfigManager() {
        return configManager;
    }
}
