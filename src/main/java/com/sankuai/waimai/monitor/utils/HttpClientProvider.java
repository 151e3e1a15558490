/*
 * Builds and holds an Apache DefaultHttpClient for HTTP on port 80 and HTTPS on port 443. The
 * connect timeout is fixed at 15 s, and the read timeout is chosen by the caller. A process-wide
 * instance comes from getInstance. getClient lazily creates a client with the 20 s read timeout
 * and then keeps returning the stored one.
 */
package com.sankuai.waimai.monitor.utils;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Http 客户端提供者
 */
public class HttpClientProvider {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static HttpClientProvider instance;

    public static String TAG = "HttpClientProvider";
    public DefaultHttpClient httpClient;
    public static final int connectTimeout = 15 * 1000;
    public static final int readTimeout = 20 * 1000;

    public HttpClientProvider() {
        httpClient = null;
    }

    public static HttpClientProvider getInstance() {
        if (instance == null) {
            instance = new HttpClientProvider();
        }
        return instance;
    }

    /**
     * maxTimeout is the socket read timeout in milliseconds. For example, getClient passes
     * readTimeout, 20000. The thread-safe connection manager lets one client serve several
     * threads.
     */
    public DefaultHttpClient createClient(int maxTimeout) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, maxTimeout);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        // 注册HTTPS SSL连接
        schemeRegistry.register(new Scheme("https",
                SSLSocketFactory.getSocketFactory(), 443));
        ThreadSafeClientConnManager cxMgr = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        DefaultHttpClient client = new DefaultHttpClient(cxMgr, params);

        com.meituan.metrics.traffic.reflection.MetricsReflection.hook(client);
        com.meituan.metrics.traffic.reflection.MetricsReflection.hook(client);

        // Each call replaces the stored client, so later getClient calls return the most recently
        // created one.
        httpClient = client;
        return client;
    }

    public DefaultHttpClient getClient() {
        // Uses the 20 s read timeout, and reuses httpClient once it has been created.
        synchronized (this) {
            if (httpClient == null) {
                createClient(readTimeout);
            }
            return httpClient;
        }
    }
}
