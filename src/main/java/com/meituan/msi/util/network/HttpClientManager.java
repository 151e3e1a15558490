/*
 * Lazily builds and caches OkHttp clients behind one shared instance. The default, short, medium
 * and long clients are each built on first request and share one Dispatcher, so they draw on a
 * single pool of request slots. The legacy client has its own Dispatcher. release cancels calls on
 * the shared Dispatcher and drops those four clients, so the next getter builds a fresh Dispatcher
 * and client. Every getter and release lock the same instance, so concurrent first calls still
 * build one client.
 */
package com.meituan.msi.util.network;

import com.meituan.metrics.traffic.reflection.TrafficReflectionHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class HttpClientManager {

    public static final HttpClientManager instance = new HttpClientManager();

    public Dispatcher dispatcher;

    public Dispatcher legacyDispatcher;
    public OkHttpClient defaultClient;
    public OkHttpClient shortClient;
    public OkHttpClient mediumClient;
    public OkHttpClient longClient;
    public OkHttpClient legacyClient;

    /**
     * In milliseconds, since every builder passes TimeUnit.MILLISECONDS; 10000 ms is 10 seconds.
     */
    public static final long DEFAULT_TIMEOUT = 10000L;
    /**
     * The constructor sets these to DEFAULT_TIMEOUT; the builders here read DEFAULT_TIMEOUT
     * itself.
     */
    public long connectTimeout, readTimeout, writeTimeout, callTimeout;

    public static HttpClientManager getInstance() {
        return instance;
    }

    public HttpClientManager() {
        connectTimeout = DEFAULT_TIMEOUT;
        readTimeout = DEFAULT_TIMEOUT;
        writeTimeout = DEFAULT_TIMEOUT;
        callTimeout = DEFAULT_TIMEOUT;
    }

    /**
     * Leaves the legacy client and its Dispatcher alone, and does nothing if no shared Dispatcher
     * exists yet.
     */
    public synchronized void release() {
        // 取消共享Dispatcher上的请求并释放client引用，不关闭线程池
        if (dispatcher != null) {
            dispatcher.cancelAll();
            // Nulling the clients together with the Dispatcher makes the next getter build a
            // client on a new Dispatcher, not one bound to the cancelled Dispatcher.
            defaultClient = null;
            mediumClient = null;
            longClient = null;
            shortClient = null;
            dispatcher = null;
        }
    }

    public synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The helper is applied to each new builder before the dispatcher and timeouts are
            // set.
            TrafficReflectionHelper.configure(builder);
            // Connect, read and write timeouts are 10 s each, and no call timeout is set.
            defaultClient = builder.dispatcher(getDispatcher())
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        }
        return defaultClient;
    }

    /**
     * 使用独立Dispatcher的旧版client
     */
    @Deprecated
    public synchronized OkHttpClient getLegacyClient() {
        if (legacyClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.configure(builder);
            // Built on getLegacyDispatcher, so its calls do not count against the shared limit and
            // release does not cancel them.
            legacyClient = builder.dispatcher(getLegacyDispatcher())
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        }
        return legacyClient;
    }

    public final synchronized Dispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new Dispatcher();
            // Both limits are 20, so one host may take every slot. Against OkHttp's defaults of 64
            // and 5, this lowers the total and raises the per-host cap.
            dispatcher.setMaxRequests(20);
            dispatcher.setMaxRequestsPerHost(20);
        }
        return dispatcher;
    }

    public synchronized OkHttpClient getShortClient() {
        if (shortClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.configure(builder);
            // Same settings as the default client; only the cached instance differs, as for the
            // long and medium clients.
            OkHttpClient.Builder shortBuilder = builder
                    .dispatcher(getDispatcher())
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            shortClient = shortBuilder.build();
        }
        return shortClient;
    }

    public synchronized OkHttpClient getLongClient() {
        if (longClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.configure(builder);
            OkHttpClient.Builder longBuilder = builder
                    .dispatcher(getDispatcher())
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            longClient = longBuilder.build();
        }
        return longClient;
    }

    public final synchronized Dispatcher getLegacyDispatcher() {
        if (legacyDispatcher == null) {
            legacyDispatcher = new Dispatcher();
            legacyDispatcher.setMaxRequests(20);
            legacyDispatcher.setMaxRequestsPerHost(20);
        }
        return legacyDispatcher;
    }

    public synchronized OkHttpClient getMediumClient() {
        if (mediumClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.configure(builder);
            OkHttpClient.Builder mediumBuilder = builder
                    .dispatcher(getDispatcher())
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
            mediumClient = mediumBuilder.build();
        }
        return mediumClient;
    }
}
