/*
 * Keeps one process-wide set of dev hooks: a client, a tool set, a config and an offline bundle
 * provider. install replaces all four at once, and the getters return whatever was last installed,
 * or null before any install. isEnabled depends only on the tool set, while isDebugEnabled needs
 * both the debug flag and a client.
 */
package com.meituan.android.recce.dev;

import android.content.Context;

import com.meituan.android.recce.offline.OfflineRequest;

/**
 * Holds the dev tools that a DevToolsInitializer installs. Without them, dev mode is off and every
 * getter answers null.
 */
public class DevManager {
    /**
     * Created eagerly, so getInstance returns this same object on every call.
     */
    private static final DevManager INSTANCE = new DevManager();

    private DevClient devClient;
    private DevTools devTools;
    private Object devConfig;
    private OfflineProvider offlineProvider;
    private boolean debugEnabled;

    public interface DevClient {
        void sendMessage(String type, String path, String level, String message);
    }

    public interface DevTools {
        Object invoke(String module, String method, Object value);
    }

    public interface OfflineProvider {
        OfflineRequest getOfflineBundle(Context context, String businessId);
    }

    public static DevManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        // A client or provider installed without tools leaves this false.
        return devTools != null;
    }

    public boolean isDebugEnabled() {
        // Both parts are needed: setDebugEnabled(true) before install reads false until install
        // gives a non-null client.
        return debugEnabled && devClient != null;
    }

    public DevClient getDevClient() {
        return devClient;
    }

    public DevTools getDevTools() {
        return devTools;
    }

    public Object getDevConfig() {
        return devConfig;
    }

    public OfflineProvider getOfflineProvider() {
        return offlineProvider;
    }

    /**
     * Each argument overwrites its field, so passing null clears that hook; install(client, null,
     * config, provider) turns isEnabled off.
     */
    public void install(DevClient devClient, DevTools devTools, Object devConfig, OfflineProvider offlineProvider) {
        this.devClient = devClient;
        this.devTools = devTools;
        this.devConfig = devConfig;
        this.offlineProvider = offlineProvider;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
}
