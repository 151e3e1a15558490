/*
 * Resolves which ConfigProvider MRN uses. getProvider loads one lazily from the service registry,
 * falls back to DefaultMRNConfig, and caches the result in the volatile static field.
 * getActiveProvider lets a strategy provider set on MRNConfigManager win on each call without
 * replacing that cached value.
 */
package com.meituan.android.mrn.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

/**
 * 配置提供者分发器
 */
public class ConfigProviderHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile ConfigProvider provider;

    public static ConfigProvider getProvider() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9924184)) {
            return (ConfigProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9924184);
        }

        // Double-checked locking: the volatile read lets later calls skip the lock, and the inner
        // check stops two threads from loading services twice. The lock is taken on AppInfo.class.
        if (provider == null) {
            synchronized (AppInfo.class) {
                if (provider == null) {
                    List<ConfigProvider> services = ServiceRegistry.loadServices(ConfigProvider.class, null);
                    if (null != services && services.size() > 0) {
                        provider = services.get(0);
                    }
                    if (provider == null) {
                        // Reached when the registry gives null, an empty list or a null first
                        // element, so provider is never left null.
                        provider = DefaultMRNConfig.getInstance();
                    }
                }
            }
        }
        return provider;
    }

    /**
     * 优先使用setStrategyProvider方法设置的配置提供者
     */
    public static ConfigProvider getActiveProvider() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5221980)) {
            return (ConfigProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5221980);
        }

        // Checked on every call, so setting or clearing the strategy provider takes effect at
        // once.
        if (MRNConfigManager.getInstance().getStrategyProvider() != null) {
            return MRNConfigManager.getInstance().getStrategyProvider();
        }
        return getProvider();
    }
}
