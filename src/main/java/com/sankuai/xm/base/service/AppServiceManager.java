package com.sankuai.xm.base.service;

import android.content.SharedPreferences;
import android.os.Process;

import com.sankuai.xm.base.PreferenceStore;
import com.sankuai.xm.base.lifecycle.ActivityTracker;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.threadpool.ThreadScheduler;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;

import java.util.Map;

/**
 * Entry to the chat SDK's services: they come from the registry provider that the installer
 * sets; until one is set, no service is found.
 */
public class AppServiceManager {

    private static volatile ServiceRegistryProvider registryProvider;

    private static final AppServiceManager INSTANCE = new AppServiceManager();

    public static AppServiceManager getInstance() {
        return INSTANCE;
    }

    /** The SDK's thread pool. */
    public static ThreadScheduler getThreadPool() {
        return JarvisThreadScheduler.getInstance();
    }

    public static SharedPreferences getPreferences() {
        return PreferenceStore.getPreferences();
    }

    /** The app key of the host app; none is configured here. */
    public String getAppKey() {
        return null;
    }

    public Thread newThread(String name, Runnable runnable) {
        return new Thread(runnable, name);
    }

    public void setThreadPriority(int priority) {
        Process.setThreadPriority(priority);
    }

    /** Events go to the SDK's log; there is no report server here. */
    public void reportEvent(String event, Map<String, Object> values) {
        Logger.info("report", event, values);
    }

    /** Foreground while an activity of the app is alive. */
    public boolean isForeground() {
        return ActivityTracker.getInstance().getTopActivity() != null;
    }

    public static void setRegistryProvider(ServiceRegistryProvider provider) {
        registryProvider = provider;
    }

    /** The host's local configuration; with none registered, one that has no key. */
    public static ConfigService getConfigProvider() {
        ConfigService service = getService(ConfigService.class);
        return service != null ? service : NO_CONFIG;
    }

    private static final ConfigService NO_CONFIG = new ConfigService() {
        @Override
        public String getConfig(String key) {
            return null;
        }

        @Override
        public void registerListener(com.sankuai.xm.base.callback.Callback2<String> listener) {
        }

        @Override
        public void unregisterListener(com.sankuai.xm.base.callback.Callback2<String> listener) {
        }
    };

    public static <T> T getService(Class<T> cls) {
        ServiceRegistryProvider provider = registryProvider;
        if (provider == null || cls == null) {
            return null;
        }
        return provider.getService(cls);
    }
}
