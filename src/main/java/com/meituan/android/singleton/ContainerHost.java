package com.meituan.android.singleton;

import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetRequest;
import com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactories;
import com.sankuai.meituan.retrofit2.raw.RawCalls;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the shared HttpClient of each name ("okhttp", "default", "uuid"), created on first use.
 */
public class ContainerHost {

    public static final Map<String, HttpClient> clients = new HashMap<>();

    /** Set once the network library has finished its set-up. */
    public static volatile boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean value) {
        ready = value;
    }

    /** The network factory registered as "kernel", looked up on first use; null when none is. */
    public static volatile INetFactory netFactory;

    public static INetFactory getNetFactory() {
        if (netFactory == null) {
            List<INetFactory> factories = ServiceLoader.load(INetFactory.class, "kernel");
            if (factories != null && !factories.isEmpty()) {
                netFactory = factories.get(0);
            }
        }
        return netFactory;
    }

    /** The shared raw call factory registered under the name ("oknv", ...), see CallFactorySingleton. */
    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory createCallFactory(String name) {
        return CallFactorySingleton.getInstance(name);
    }

    /**
     * A call factory over an OkHttp client that the kernel builds and the request sets up; null
     * for a null request.
     */
    public static RawCalls.RawCallFactory createCallFactory(NetRequest request) {
        if (request == null) {
            return null;
        }
        return OkHttpCallFactories.create(OkHttpClientFactory.createClient(request));
    }

    public static synchronized HttpClient getClient(String name) {
        HttpClient client = clients.get(name);
        if (client == null) {
            client = new DefaultHttpClient();
            clients.put(name, client);
        }
        return client;
    }
}
