/*
 * Creates WebSockets that first try a route resolved for the request's host and otherwise fall
 * back to an ordinary OkHttp client. Two clients are kept: client for plain connections and for
 * the getters, and dnsClient, which resolves names through RouteDns. newWebSocket asks the shared
 * RouteStore for an address. When one exists, it connects through IpWebSocketConnector on
 * dnsClient and blocks for the outcome, falling back to client on failure. The nested builder
 * forwards settings to an OkHttpClient.Builder and builds both clients from it.
 */
package com.gartadex.sharksocket;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import com.gartadex.sharksocket.dns.RouteDns;
import com.gartadex.sharksocket.route.RouteStore;
import com.gartadex.sharksocket.route.SpeedChecker;
import com.gartadex.sharksocket.route.impl.RouteChecker;
import com.gartadex.sharksocket.route.impl.SharedRouteStore;
import com.meituan.metrics.traffic.reflection.TrafficReflectionHelper;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class SharkSocketClient {

  /**
   * Shared singletons: the store supplies the address for a host, and the checker is called for
   * each new socket with the host and the connect timeout.
   */
  public static final RouteStore hostResolver = SharedRouteStore.INSTANCE;
  public static final SpeedChecker hostCache = RouteChecker.INSTANCE;
  public OkHttpClient client;
  /**
   * Used only for the routed attempt in newWebSocket.
   */
  public OkHttpClient dnsClient;

  /**
   * Here client is a bare OkHttpClient, while dnsClient comes from a separately instrumented
   * builder, so the two share no settings.
   */
  public SharkSocketClient() {
    client = new OkHttpClient();
    OkHttpClient.Builder dnsBuilder = new OkHttpClient.Builder();
    TrafficReflectionHelper.instrument(dnsBuilder);
    dnsClient = dnsBuilder.dns(new RouteDns()).build();
  }

  /**
   * dnsClient is derived from the given client, so it keeps every setting of that client and
   * replaces only the Dns.
   */
  public SharkSocketClient(OkHttpClient client) {
    this.client = client;
    this.dnsClient = client.newBuilder().dns(new RouteDns()).build();
  }

  public WebSocket newWebSocket(Request request, WebSocketListener listener) {
    // Throws a RuntimeException unless SharkSocketGlobal.init has run.
    SharkSocketGlobal.checkInitialized();
    //================================== resolve ========================================
    String host = request.url().host();
    // Started before the lookup and not awaited; the connect timeout of client is passed along.
    hostCache.checkSpeedAsync(host, client.connectTimeoutMillis());
    // 获取该host的ip
    String ip = hostResolver.getIpByDomain(host);
    // A null address means no route is known, so the plain client connects at once without a
    // routed attempt.
    if (!isValidHost(ip)) {
      String.format("connect with original host[%s]", host);

      //================================== connect ========================================
      //降级原有连接
      return client.newWebSocket(request, listener);
    }

    // The original request is used unchanged, and only the client's Dns differs; connect() blocks
    // the calling thread until open or failure.
    IpWebSocketConnector connector = new IpWebSocketConnector(dnsClient, request, listener);
    if (connector.connect()) {
      String.format("connect with ip[%s] success", ip);
      return connector.getWebSocket();
    }
    else {
      String.format("connect with ip[%s] failed, try connect with original host[%s]", ip, host);
      // The same listener is reused, and because the failed attempt's failure was withheld from
      // it, the caller sees only the fallback socket's events.
      return client.newWebSocket(request, listener);
    }
  }

  /**
   * Only null is rejected; any other string counts as a usable address.
   */
  public final boolean isValidHost(String host) {
    return host != null;
  }

  /**
   * Mutable builder for SharkSocketClient; most setters forward to the wrapped
   * OkHttpClient.Builder and return this for chaining.
   */
  public static final class SharkSocketClientBuilder {
    public OkHttpClient.Builder delegate;

    public SharkSocketClientBuilder() {
      // Default builders are passed to TrafficReflectionHelper.instrument before any setting is
      // applied.
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      TrafficReflectionHelper.instrument(builder);
      delegate = builder;
    }

    public SharkSocketClientBuilder(OkHttpClient.Builder delegate) {
      this.delegate = delegate;
    }

    /**
     * Starts from a copy of the client's plain configuration; dnsClient is not consulted.
     */
    public SharkSocketClientBuilder(SharkSocketClient client) {
      this(client.client.newBuilder());
    }

    public SharkSocketClientBuilder setSslSocketFactoryWithTrust(SSLSocketFactory sslSocketFactory,
        X509TrustManager trustManager) {
      delegate.sslSocketFactory(sslSocketFactory, trustManager);
      return this;
    }

    public SharkSocketClientBuilder setWriteTimeout(long timeout, TimeUnit unit) {
      delegate.writeTimeout(timeout, unit);
      return this;
    }

    public SharkSocketClientBuilder addInterceptor(Interceptor interceptor) {
      delegate.addInterceptor(interceptor);
      return this;
    }

    public SharkSocketClientBuilder addNetworkInterceptor(Interceptor interceptor) {
      delegate.addNetworkInterceptor(interceptor);
      return this;
    }

    public SharkSocketClientBuilder setAuthenticator(Authenticator authenticator) {
      delegate.authenticator(authenticator);
      return this;
    }

    public SharkSocketClientBuilder setCache(Cache cache) {
      delegate.cache(cache);
      return this;
    }

    /**
     * Unlike the other setters, this returns the underlying OkHttpClient.Builder, so further
     * chained calls go to it directly.
     */
    public OkHttpClient.Builder setCertificatePinner(CertificatePinner certificatePinner) {
      return delegate.certificatePinner(certificatePinner);
    }

    public SharkSocketClientBuilder setConnectTimeout(long timeout, TimeUnit unit) {
      delegate.connectTimeout(timeout, unit);
      return this;
    }

    public SharkSocketClientBuilder setConnectionPool(ConnectionPool connectionPool) {
      delegate.connectionPool(connectionPool);
      return this;
    }

    public SharkSocketClientBuilder setConnectionSpecs(List<ConnectionSpec> connectionSpecs) {
      delegate.connectionSpecs(connectionSpecs);
      return this;
    }

    public SharkSocketClientBuilder setCookieJar(CookieJar cookieJar) {
      delegate.cookieJar(cookieJar);
      return this;
    }

    public SharkSocketClientBuilder setDispatcher(Dispatcher dispatcher) {
      delegate.dispatcher(dispatcher);
      return this;
    }

    public SharkSocketClientBuilder setDns(Dns dns) {
      delegate.dns(dns);
      return this;
    }

    public SharkSocketClientBuilder setFollowRedirects(boolean followRedirects) {
      delegate.followRedirects(followRedirects);
      return this;
    }

    public SharkSocketClientBuilder setFollowSslRedirects(boolean followProtocolRedirects) {
      delegate.followSslRedirects(followProtocolRedirects);
      return this;
    }

    public SharkSocketClientBuilder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
      delegate.hostnameVerifier(hostnameVerifier);
      return this;
    }

    /**
     * Returns the delegate's own interceptor list, which OkHttp lets callers modify in place.
     */
    public List<Interceptor> getInterceptors() {
      return delegate.interceptors();
    }

    public List<Interceptor> getNetworkInterceptors() {
      return delegate.networkInterceptors();
    }

    public SharkSocketClientBuilder setPingInterval(long interval, TimeUnit unit) {
      delegate.pingInterval(interval, unit);
      return this;
    }

    public SharkSocketClientBuilder setProtocols(List<Protocol> protocols) {
      delegate.protocols(protocols);
      return this;
    }

    public SharkSocketClientBuilder setProxy(Proxy proxy) {
      delegate.proxy(proxy);
      return this;
    }

    public SharkSocketClientBuilder setProxyAuthenticator(Authenticator proxyAuthenticator) {
      delegate.proxyAuthenticator(proxyAuthenticator);
      return this;
    }

    public SharkSocketClientBuilder setProxySelector(ProxySelector proxySelector) {
      delegate.proxySelector(proxySelector);
      return this;
    }

    public SharkSocketClientBuilder setReadTimeout(long timeout, TimeUnit unit) {
      delegate.readTimeout(timeout, unit);
      return this;
    }

    public SharkSocketClientBuilder setRetryOnConnectionFailure(boolean retryOnConnectionFailure) {
      delegate.retryOnConnectionFailure(retryOnConnectionFailure);
      return this;
    }

    public SharkSocketClientBuilder setSocketFactory(SocketFactory socketFactory) {
      delegate.socketFactory(socketFactory);
      return this;
    }

    public SharkSocketClientBuilder setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
      delegate.sslSocketFactory(sslSocketFactory);
      return this;
    }

    /**
     * Building goes through the one-argument constructor, so dnsClient is derived from the result
     * with RouteDns.
     */
    public SharkSocketClient build() {
      OkHttpClient build = delegate.build();
      return new SharkSocketClient(build);
    }
  }

  /**
   * Returns the plain client, not dnsClient.
   */
  public static OkHttpClient getClient(SharkSocketClient client) {
    return client.client;
  }

  /**
   * This and the getters below read from client only; for example, getDns returns client's Dns,
   * not the RouteDns used by dnsClient.
   */
  public SocketFactory getSocketFactory() {
    return this.client.socketFactory();
  }

  public SSLSocketFactory getSslSocketFactory() {
    return this.client.sslSocketFactory();
  }

  public int getWriteTimeoutMillis() {
    return this.client.writeTimeoutMillis();
  }

  public Authenticator getAuthenticator() {
    return this.client.authenticator();
  }

  public Cache getCache() {
    return this.client.cache();
  }

  public CertificatePinner getCertificatePinner() {
    return this.client.certificatePinner();
  }

  public int getConnectTimeoutMillis() {
    return this.client.connectTimeoutMillis();
  }

  public ConnectionPool getConnectionPool() {
    return this.client.connectionPool();
  }

  public List<ConnectionSpec> getConnectionSpecs() {
    return this.client.connectionSpecs();
  }

  public CookieJar getCookieJar() {
    return this.client.cookieJar();
  }

  public Dispatcher getDispatcher() {
    return this.client.dispatcher();
  }

  public Dns getDns() {
    return this.client.dns();
  }

  public boolean isFollowRedirects() {
    return this.client.followRedirects();
  }

  public boolean isFollowSslRedirects() {
    return this.client.followSslRedirects();
  }

  public HostnameVerifier getHostnameVerifier() {
    return this.client.hostnameVerifier();
  }

  public List<Interceptor> getInterceptors() {
    return this.client.interceptors();
  }

  public List<Interceptor> getNetworkInterceptors() {
    return this.client.networkInterceptors();
  }

  /**
   * The resulting builder starts from client's settings, and its build() creates a new dnsClient
   * from them.
   */
  public SharkSocketClientBuilder newBuilder() {
    return new SharkSocketClientBuilder(this);
  }

  /**
   * Plain HTTP calls go through client and never take the routed path.
   */
  public Call newCall(Request request) {
    return client.newCall(request);
  }

  public int getPingIntervalMillis() {
    return client.pingIntervalMillis();
  }

  public List<Protocol> getProtocols() {
    return client.protocols();
  }

  public Proxy getProxy() {
    return client.proxy();
  }

  public Authenticator getProxyAuthenticator() {
    return client.proxyAuthenticator();
  }

  public ProxySelector getProxySelector() {
    return client.proxySelector();
  }

  public int getReadTimeoutMillis() {
    return client.readTimeoutMillis();
  }

  public boolean isRetryOnConnectionFailure() {
    return client.retryOnConnectionFailure();
  }
}
