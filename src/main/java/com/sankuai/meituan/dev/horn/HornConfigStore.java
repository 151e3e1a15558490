/*
 * Gives static access to Horn developer storage: reading one config into a map, listing stored
 * keys, saving or clearing debug values, and reading the app version. Key listing can run on a
 * single worker thread that passes the result to a callback. init must run before clearConfig with
 * keepName false, which reads the context init stores.
 */
package com.sankuai.meituan.dev.horn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn2.HornDevTools;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class HornConfigStore {
    public static volatile HornConfigStore instance;
    /**
     * A single thread, so loadConfigKeys requests run one at a time in submission order.
     */
    public static final Executor executor = Jarvis.newSingleThreadExecutor("Devtools-HornDebug");
    public Context context;

    /**
     * Copies the stored config for token into a new HashMap through saveToMap.
     */
    public static Map<String, String> getConfigMap(@NonNull String token, Boolean optionalFlag, boolean flag) {
        com.meituan.android.common.horn2.storage.DevStoredConfig config = HornDevTools.storage.getConfig(token, 0);
        HashMap<String, String> map = new HashMap<>();
        config.saveToMap(map);
        return map;
    }

    /**
     * Does blocking storage reads; with filtered set it keeps only keys whose stored config has
     * both content and debug non-null.
     */
    @WorkerThread
    public static List<String> getConfigKeys(boolean filtered) {
        if (filtered) {
            Set<String> keys = HornDevTools.storage.getKeys();
            List<String> result = new ArrayList<>();
            com.meituan.android.common.horn2.storage.DevStoredConfig config;
            for (String key : keys) {
                config = HornDevTools.storage.getConfig(key, 0);
                if (config.content != null && config.debug != null) {
                    result.add(key);
                }
            }
            return result;
        } else {
            return new ArrayList<>(HornDevTools.storage.getKeys());
        }
    }

    public static List listConfigKeys(boolean filtered) {
        return getConfigKeys(filtered);
    }

    /**
     * The callback runs on the executor thread, not the main thread, so UI work must be posted
     * from it; a null callback discards the result.
     */
    public static void loadConfigKeys(final boolean filtered, final HornConfigLoadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List result = listConfigKeys(filtered);
                if (callback != null) {
                    callback.onConfigsLoaded(result);
                }
            }
        });
    }

    /**
     * Prefers the application context so the stored context does not hold an activity; later calls
     * keep the same instance and replace its context.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        if (instance == null) {
            instance = new HornConfigStore();
        }

        instance.context = context;
    }

    /**
     * keepName true clears only the debug value and keeps the key in storage; false removes the
     * key and clears Horn's cache, which needs init to have run.
     */
    public static void clearConfig(String key, boolean keepName) {
        if (keepName) {
            HornDevTools.storage.setDebugConfig(key, null);
        } else {
            HornDevTools.storage.remove(key);
            Horn.clearCache(instance.context, key);
        }
    }

    public static void saveConfig(String key, String value) {
        HornDevTools.storage.setDebugConfig(key, value);
    }

    /**
     * Returns an empty string for a null context or when the package lookup throws.
     */
    public static String getAppVersion(Context context) {
        if (context == null) return "";

        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Throwable ignored) {

        }

        return version;
    }

    public interface HornConfigLoadCallback {
        void onConfigsLoaded(List<String> data);
    }
}
