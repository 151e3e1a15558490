package com.sankuai.meituan.dev.horn;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.horn2.HornDevTools;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.dev.horn.networkmonitor.HornNetworkMonitor;

/**
 * Developer entry points for inspecting and overriding Horn configurations
 */
public class HornDeveloperKit {
    /**
     * HornConfigStore.init runs first because HornConfigStore.clearConfig reads the stored
     * context; clearing a config before any init call fails with a NullPointerException.
     */
    public static void initWithoutCheck(Application application) {
        HornConfigStore.init(application);
        HornNetworkMonitor.hookHornLogger(application);
        HornNetworkMonitor.registerActivityCallbacks(application);
        HornDevTools.enabled = true;
        com.meituan.android.common.horn.monitor.HornMonitorDebug.setDebugEnabled(true);
    }

    public static void init(Application application) {
        initWithoutCheck(application);
    }

    public static void debug(Context context, final String key, boolean enable) {
        com.meituan.android.common.horn2.storage.DevConfigStorage storage = HornDevTools.storage;
        storage.remove(key);
        storage.setTestEnv(key, enable);

        // The refetch is posted to a Jarvis executor, so this method returns before it runs. It is
        // queued only after both storage calls on the key.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HornDevTools.fetcher.forceFetch(key, "reFetchByDev");
            }
        });
    }

    /**
     * Clear the horn config of the app
     *
     * @param key Horn key of the config to be cleared
     */
    public static void clearConfig(@NonNull String key) {
        // Passes keepName=false, so Horn.clearCache is also called for the key. This needs init to
        // have run first.
        HornConfigStore.clearConfig(key, false);
    }

    /**
     * @param key:   Horn key of the config
     * @param value: New horn config
     */
    public static void saveDebugConfig(@NonNull String key, @Nullable String value) {
        HornConfigStore.saveConfig(key, value);
    }
}
