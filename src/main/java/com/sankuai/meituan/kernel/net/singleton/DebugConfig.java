package com.sankuai.meituan.kernel.net.singleton;

import com.sankuai.meituan.kernel.net.NetRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * The OkHttp clients of each key ("okdefault", "api"...). A key with no client set gets the
 * default client, built on first use.
 */
public class DebugConfig {

    private static final DebugConfig INSTANCE = new DebugConfig();

    public final Map<String, OkHttpClient> clients = new ConcurrentHashMap<>();
    public volatile OkHttpClient defaultClient;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public void setClient(String key, OkHttpClient client) {
        if (key != null && client != null) {
            clients.put(key, client);
        }
    }

    public OkHttpClient clientForKey(String key) {
        OkHttpClient client = key == null ? null : clients.get(key);
        return client != null ? client : defaultClient();
    }

    /**
     * Requests of the kernel all go through the default client.
     */
    public OkHttpClient clientForParam(NetRequest request) {
        return defaultClient();
    }

    public synchronized OkHttpClient defaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient.Builder().build();
        }
        return defaultClient;
    }
}
