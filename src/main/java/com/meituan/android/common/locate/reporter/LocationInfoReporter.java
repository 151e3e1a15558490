/*
 * Lazily builds one Apache HttpClient and hands the same instance to every caller. The first call
 * creates it under a class lock with double-checked locking, and later calls return the stored
 * client without locking. The client pools its connections through a thread-safe connection
 * manager, so threads can share it. It uses 15-second connect and read timeouts and knows plain
 * http on port 80 and https on port 443.
 */
package com.meituan.android.common.locate.reporter;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The http client that the locate reports share between threads.
 */
public class LocationInfoReporter {
    private static final int TIMEOUT_MILLIS = 15000;
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built client, which
     * double-checked locking needs.
     */
    private static volatile HttpClient sClient;

    public static HttpClient getThreadSafeClient() {
        if (sClient == null) {
            synchronized (LocationInfoReporter.class) {
                if (sClient == null) {
                    HttpParams params = new BasicHttpParams();
                    // Bounds the TCP connect; the next line bounds each wait for data, both at
                    // 15000 ms.
                    HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
                    HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
                    SchemeRegistry registry = new SchemeRegistry();
                    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
                    // The field is assigned only as the last step, after params and registry are
                    // set, so no caller can get a half-built client.
                    sClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
                }
            }
        }
        return sClient;
    }
}
