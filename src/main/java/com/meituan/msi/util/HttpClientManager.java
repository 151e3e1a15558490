/*
 * Keeps one process-wide set of lazily built OkHttp clients behind the eager singleton INSTANCE.
 * Four clients (event-listener, intercepted, secondary and default) are built on first request and
 * share one Dispatcher capped at 20 concurrent calls. The deprecated legacy client runs on a
 * separate fallback Dispatcher with the same caps. Every getter is synchronized on the instance,
 * so building, reuse and release cannot interleave. Calling release() cancels everything on the
 * shared Dispatcher and drops those four clients, so the next getter call rebuilds them on a fresh
 * Dispatcher.
 */
package com.meituan.msi.util;

import com.meituan.metrics.traffic.reflection.TrafficReflectionHelper;
import com.meituan.msi.api.network.okhttp3.CallHashCodeInterceptor;
import com.sankuai.meituan.kernel.net.msi.okhttp3.MsiEventListeners.EventListenerFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class HttpClientManager {
    public static final HttpClientManager INSTANCE = new HttpClientManager();
    /**
     * 10 * 1000L = 10,000 ms, i.e. 10 seconds; each builder below applies it to connect, read and
     * write timeouts.
     */
    public static final long DEFAULT_TIMEOUT_MS = 10 * 1000L;
    public long connectTimeoutMs = DEFAULT_TIMEOUT_MS;
    public long readTimeoutMs = DEFAULT_TIMEOUT_MS;
    public long writeTimeoutMs = DEFAULT_TIMEOUT_MS;
    public long callTimeoutMs = DEFAULT_TIMEOUT_MS;
    // 带eventListener的client
    public OkHttpClient eventListenerClient;
    // 带CallHashCodeInterceptor和eventListener的client
    public OkHttpClient interceptedClient;
    /**
     * Same configuration as defaultClient but a separate instance on the shared Dispatcher, so
     * requests from both count against the same 20-call cap.
     */
    public OkHttpClient secondaryClient;
    // 通用client
    public OkHttpClient defaultClient;
    public Dispatcher dispatcher;
    /**
     * Separate pool used only by legacyClient; release() never touches it, so legacy calls survive
     * a release.
     */
    public Dispatcher fallbackDispatcher;
    public OkHttpClient legacyClient;

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    /**
     * 取消共享Dispatcher上的所有请求，并清空使用它的client
     */
    public synchronized void release() {
        if (dispatcher != null) {
            // cancelAll stops queued and running calls, including those started through any of the
            // four shared clients. The clients are nulled only inside this branch, which relies on
            // each of them having been built through getDispatcher().
            dispatcher.cancelAll();
            eventListenerClient = null;
            secondaryClient = null;
            defaultClient = null;
            interceptedClient = null;
            // Clearing the dispatcher last makes the next getter create a new pool instead of
            // reusing the cancelled one.
            dispatcher = null;
        }
    }

    /**
     * 用于创建与EventListener相关联的Call
     */
    public synchronized OkHttpClient getEventListenerClient() {
        // Built once and then returned unchanged until release() clears the field.
        if (eventListenerClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Applied first on the fresh builder; the dispatcher, timeouts, interceptors and
            // listener are set after it.
            TrafficReflectionHelper.configureBuilder(builder);
            // Same setup as defaultClient, plus an EventListenerFactory passed as the event
            // listener.
            eventListenerClient = builder.dispatcher(getDispatcher())
                    .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(InterceptorProvider.Holder.getClientInterceptors())
                    .eventListener(new EventListenerFactory())
                    .build();
        }
        return eventListenerClient;
    }

    /**
     * 使用独立Dispatcher的client
     */
    @Deprecated
    public synchronized OkHttpClient getLegacyClient() {
        if (legacyClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.configureBuilder(builder);
            // Runs on the fallback dispatcher and has no event listener, so its calls are
            // independent of the shared pool and of release().
            legacyClient = builder.dispatcher(getFallbackDispatcher())
                    .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(InterceptorProvider.Holder.getClientInterceptors())
                    .build();
        }
        return legacyClient;
    }

    /**
     * 多个client共享的Dispatcher，最大并发请求数为20
     */
    public final synchronized Dispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new Dispatcher();
            // Both limits are 20, so a single host may take all 20 slots, unlike OkHttp's own
            // defaults of 64 total and 5 per host.
            dispatcher.setMaxRequests(20);
            dispatcher.setMaxRequestsPerHost(20);
        }
        return dispatcher;
    }

    public synchronized OkHttpClient getInterceptedClient() {
        if (interceptedClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.configureBuilder(builder);
            // Interceptors run in the order added, so the shared client interceptors run before
            // CallHashCodeInterceptor; this client also gets the event listener.
            interceptedClient = builder.dispatcher(getDispatcher())
                    .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(InterceptorProvider.Holder.getClientInterceptors())
                    .addInterceptor(new CallHashCodeInterceptor())
                    .eventListener(new EventListenerFactory())
                    .build();
        }
        return interceptedClient;
    }

    /**
     * 获取默认client
     */
    public synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.configureBuilder(builder);
            defaultClient = builder.dispatcher(getDispatcher())
                    .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(InterceptorProvider.Holder.getClientInterceptors())
                    .build();
        }
        return defaultClient;
    }

    public final synchronized Dispatcher getFallbackDispatcher() {
        if (fallbackDispatcher == null) {
            fallbackDispatcher = new Dispatcher();
            fallbackDispatcher.setMaxRequests(20);
            fallbackDispatcher.setMaxRequestsPerHost(20);
        }
        return fallbackDispatcher;
    }

    public synchronized OkHttpClient getSecondaryClient() {
        if (secondaryClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficReflectionHelper.configureBuilder(builder);
            secondaryClient = builder.dispatcher(getDispatcher())
                    .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(InterceptorProvider.Holder.getClientInterceptors())
                    .build();
        }
        return secondaryClient;
    }

}
