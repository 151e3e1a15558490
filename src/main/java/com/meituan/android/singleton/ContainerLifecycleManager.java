/*
 * Wraps one HttpClient and forwards every HttpClient method, with its arguments unchanged, to that
 * client, so callers hold the wrapper while the wrapped client does the work. The wrapped client
 * is fixed at construction and the wrapper keeps no state of its own. Results and exceptions come
 * straight back from the wrapped client.
 */
package com.meituan.android.singleton;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * An HttpClient handed out by HttpClientSingleton: every call goes to the shared client of
 * ContainerHost that it wraps.
 */
public class ContainerLifecycleManager implements HttpClient {

    /**
     * Set once by the constructor, so calls through the wrapper and direct use of this field reach
     * the same client.
     */
    public final HttpClient client;

    /**
     * There is no null check here: a null client is accepted, and each later call would then throw
     * NullPointerException.
     */
    public ContainerLifecycleManager(HttpClient client) {
        this.client = client;
    }

    @Override
    public HttpParams getParams() {
        // Returns whatever the wrapped client returns; no copy is made here.
        return client.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        // Returns the wrapped client's own connection manager, so shutting it down affects every
        // holder of that client.
        return client.getConnectionManager();
    }

    /**
     * Each execute overload maps one to one onto the same overload of the wrapped client, so
     * context and target handling are entirely that client's.
     */
    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
        return client.execute(request);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException {
        return client.execute(request, context);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException, ClientProtocolException {
        return client.execute(target, request);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException, ClientProtocolException {
        return client.execute(target, request, context);
    }

    /**
     * The handler overloads return the handler's result of type T as the wrapped client hands it
     * back.
     */
    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        return client.execute(request, responseHandler);
    }

    @Override
    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        return client.execute(request, responseHandler, context);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        return client.execute(target, request, responseHandler);
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        return client.execute(target, request, responseHandler, context);
    }
}
