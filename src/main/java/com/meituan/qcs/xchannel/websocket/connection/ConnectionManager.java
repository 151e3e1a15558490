/*
 * Keeps one WebSocket long connection to the server alive and passes its events on to registered
 * listeners. startAsync turns retrying on and calls connect on the shared executor. connect reads
 * session values from the environment, builds the handshake request with device headers and a
 * token cookie, and opens a fresh WebSocketConnection with this manager as its observer. Incoming
 * frames are decoded in onMessage and routed to listeners by type, while failures and closes
 * schedule a backoff retry through retryTask. init5 must run before any connect, because it builds
 * the socket client and fills the fixed device fields; destroy turns retrying off and tears the
 * connection down.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.httpdns.HttpDns;
import com.meituan.android.httpdns.HttpDnsService;
import com.meituan.qcs.xchannel.MessageTransmitter;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.codec.Message2;
import com.meituan.qcs.xchannel.codec.MessageCodec;
import com.meituan.qcs.xchannel.codec.PongMessage;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.config.ConfigManager2;
import com.meituan.qcs.xchannel.report.CarrierReporter;
import com.meituan.qcs.xchannel.report.ConnectionReport;
import com.meituan.qcs.xchannel.util.LogUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cookie;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 长连接管理.
 */
public class ConnectionManager implements ConnectionObserver {
    /**
     * Set by init5 or setContext. buildHttpDns returns null while it is null, so the HTTP DNS
     * resolver is only installed if a context exists when the client is built.
     */
    public Context context;
    public MessageCodec defaultCodec = MessageCodec.INSTANCE;

    public com.gartadex.sharksocket.BuildableSharkSocketClient socketClient;
    /**
     * Volatile because connect replaces it and cleanup nulls it on executor threads, while
     * sendMessage and the state checks read it from other threads.
     */
    public volatile WebSocketConnection connection;

    /**
     * The last MessageTransmitter passed to addListener; cleanup calls its cancelAll before
     * destroying the connection.
     */
    public MessageTransmitter primaryListener;
    /**
     * Guarded by synchronizing on the list itself; callbacks always iterate a copy taken by
     * copyListeners.
     */
    public List<ConnectionListener> listeners;

    public static final long TIMEOUT_SHORT_MS = 5 * 1000;
    public static final long TIMEOUT_LONG_MS = 10 * 1000;
    /**
     * Raised by each connect attempt and reset to 0 by startAsync and onOpen, so it counts
     * attempts since the last successful open and selects the backoff delay in scheduleReconnect.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);
    public BackoffStrategy retryStrategy;
    /**
     * True between startAsync and destroy. reconnect, reconnectImmediately and scheduleReconnect
     * all return early while it is false, so no retry is started after destroy.
     */
    public AtomicBoolean retryEnabled = new AtomicBoolean(false);
    /**
     * The most recently scheduled run of retryTask; cancelRetry and retryTask itself cancel and
     * clear it.
     */
    public ScheduledFuture<?> retryFuture;
    /**
     * Caps the attempt count handed to the backoff strategy: after 150 failed attempts the delay
     * is still computed for 100.
     */
    public static final int MAX_RETRY_COUNT = 100;
    public Runnable retryTask;

    public String uid;
    public String token;
    public String net;
    public String bizType;
    public String deviceId;
    public String version;
    // 下列参数是一般固定不动的
    public String osVersion;
    public String brand;
    public String model;
    public String manufacturer;
    public String deviceType;
    public String platform;
    public String appType;

    public String wsUrl;
    public static final String DOMAIN = "ws.example";

    public static ConnectionManager instance;

    /**
     * retryTask only acts while it is still the Runnable held in the retryTask field; a task
     * object that has been replaced there just logs. Before reconnecting it cancels and clears the
     * stored future.
     */
    public ConnectionManager() {
        listeners = new ArrayList<>(1);
        retryTask = new Runnable() {
            @Override
            public void run() {
                if (this == retryTask) {
                    if (retryFuture != null) {
                        retryFuture.cancel(true);
                        retryFuture = null;
                    }
                    reconnect();
                } else {
                    LogUtils.logInfo("retry task old");
                }
            }
        };
    }

    /**
     * Creates the shared instance lazily; the method lock makes concurrent first calls get the
     * same object.
     */
    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Timeouts come from ConfigManager2 in seconds. The client's built-in ping is off (interval
     * 0); ping and pong travel as codec messages handled in onMessage and sendMessage.
     */
    public final com.gartadex.sharksocket.BuildableSharkSocketClient.Builder buildClientBuilder() {
        com.gartadex.sharksocket.BuildableSharkSocketClient.Builder builder = new com.gartadex.sharksocket.BuildableSharkSocketClient.Builder();
        builder.setConnectTimeout(ConfigManager2.getInstance().getConnectTimeout(), TimeUnit.SECONDS);
        builder.setWriteTimeout(ConfigManager2.getInstance().getWriteTimeout(), TimeUnit.SECONDS);
        builder.setReadTimeout(ConfigManager2.getInstance().getReadTimeout(), TimeUnit.SECONDS);
        builder.setPingInterval(0L, TimeUnit.SECONDS);
        // Every handshake request passes through this interceptor. In debug mode it logs the URL
        // and the headers with the Cookie header removed, then hands the chain to the channel
        // service to proceed.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (LogUtils.isDebugEnabled()) {
                    LogUtils.logTrace("guarded url=" + request.url().toString());
                    // 不输出带 token 的 Cookie
                    LogUtils.logTrace("guarded headers="
                            + request.headers().newBuilder().removeAll("Cookie").build().toString());
                }
                return XChannelGlobal.getChannelService().intercept2(chain);
            }
        });
        // Null when no context is set, in which case the builder keeps its default DNS.
        final HttpDns httpDns = buildHttpDns();
        if (null != httpDns) {
            // The HTTP DNS switch is read on every lookup, so turning it off in the config falls
            // back to system DNS without rebuilding the client.
            builder.setDns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    if (!ConfigManager2.getInstance().isHttpDnsOpen()) {
                        return Dns.SYSTEM.lookup(hostname);
                    }
                    if (LogUtils.isDebugEnabled()) {
                        LogUtils.logTrace("is use httpdns");
                    }
                    return httpDns.lookup(hostname);
                }
            });
        }
        return builder;
    }

    /**
     * Sets context before buildClientBuilder so the HTTP DNS resolver can be created, then builds
     * the socket client once and copies the fixed device fields from the environment.
     */
    public void init5(Context context) {
        // XChannelGlobal.init must have set the host first, because the environment, executor and
        // config read below come from it; init sets its initialized flag only after this returns.
        if (XChannelGlobal.host == null) {
            throw new IllegalStateException("please call init(...) first");
        }
        this.context = context;
        ConnectionExecutor.getInstance().initExecutor();
        retryStrategy = new ExponentialBackoff();
        LogUtils.logTrace("init connectTime:"
                + ConfigManager2.getInstance().getConnectTimeout()
                + " writeTime:" + ConfigManager2.getInstance().getWriteTimeout()
                + " readTime:" + ConfigManager2.getInstance().getReadTimeout());
        socketClient = buildClientBuilder().build();
        wsUrl = XChannelGlobal.getEnvironment().getWsUrl();
        deviceType = XChannelGlobal.getEnvironment().getClientType();
        version = XChannelGlobal.getEnvironment().getAppVersion();
        bizType = XChannelGlobal.getEnvironment().bizType();
        platform = XChannelGlobal.getEnvironment().getPlatform();
        appType = String.valueOf(XChannelGlobal.getEnvironment().getChannelId());
        // Each device string is URL-encoded as UTF-8 so spaces and non-ASCII characters become
        // valid header text; for example "Pixel 7" becomes "Pixel+7". Any exception, including the
        // NullPointerException for a null value, makes the field "unknown".
        try {
            brand = URLEncoder.encode(XChannelGlobal.getEnvironment().getDeviceBrand(), "utf-8");
        } catch (Exception e) {
            brand = "unknown";
        }
        try {
            model = URLEncoder.encode(XChannelGlobal.getEnvironment().getDeviceModel(), "utf-8");
        } catch (Exception e) {
            model = "unknown";
        }
        try {
            manufacturer = URLEncoder.encode(XChannelGlobal.getEnvironment().getDeviceManufacturer(), "utf-8");
        } catch (Exception e) {
            manufacturer = "unknown";
        }
        try {
            osVersion = URLEncoder.encode(XChannelGlobal.getEnvironment().getOsVersion(), "utf-8");
        } catch (Exception e) {
            osVersion = "unknown";
        }
    }

    public final HttpDns buildHttpDns() {
        if (null == context) {
            return null;
        }
        // The resolver service gets a one-entry list holding DOMAIN; its handles check is
        // overridden only to make it synchronized.
        List<String> dnsList = new CopyOnWriteArrayList<>();
        dnsList.add(DOMAIN);
        HttpDnsService dnsService = new HttpDnsService(dnsList) {
            @Override
            public synchronized boolean handles(String str) {
                return super.handles(str);
            }
        };
        return new HttpDns.Builder().service(dnsService).build(context);
    }

    /**
     * Pongs reach listeners as onAck. Like the other notify methods it iterates a snapshot, so a
     * listener may unregister during its callback.
     */
    public final void notifyPong(WebSocketConnection connection, PongMessage pongMessage) {
        List<ConnectionListener> packListeners = copyListeners();
        for (ConnectionListener listener : packListeners) {
            listener.onAck(this, connection, pongMessage);
        }
    }

    public final void notifyRequest(WebSocketConnection connection, RequestMessage message) {
        if (LogUtils.isDebugEnabled()) {
            LogUtils.logTrace("onRequest.url=" + message.getDestination());
        }
        List<ConnectionListener> packListeners = copyListeners();
        for (ConnectionListener listener : packListeners) {
            listener.onRequest(this, connection, message);
        }
    }

    public final void notifyResponse(WebSocketConnection connection, ResponseMessage responseMessage) {
        if (LogUtils.isDebugEnabled()) {
            LogUtils.logTrace("onResponse message at id="
                    + responseMessage.getId() + ", msgCode="
                    + responseMessage.getStatusCode() + " connid=" + connection.getConnectionId());
        }
        List<ConnectionListener> packListeners = copyListeners();
        for (ConnectionListener listener : packListeners) {
            listener.onResponse(this, connection, responseMessage);
        }
    }

    /**
     * Runs on the executor from retryTask. Any exception from connect, such as a null header value
     * rejected by the OkHttp Headers.Builder, is logged and turned into another backoff-delayed
     * attempt instead of ending the retry loop.
     */
    public final void reconnect() {
        if (!retryEnabled.get()) {
            LogUtils.logInfo("reconnect" + " end with disable retry");
            return;
        }
        LogUtils.logInfo("reconnect start");
        try {
            connect();
        } catch (Exception e) {
            if (LogUtils.isDebugEnabled()) {
                e.printStackTrace();
            }
            LogUtils.logInfo("connect exception");
            scheduleReconnect();
        }
    }

    /**
     * Runs retryTask on the executor with no delay. Like the other retry paths it does nothing
     * once destroy has cleared retryEnabled.
     */
    public void reconnectImmediately() {
        if (!retryEnabled.get()) {
            LogUtils.logInfo("reconnectImmediately end with disable retry");
            return;
        }
        LogUtils.logInfo("reconnectImmediately");
        retryFuture = XChannelGlobal.getExecutor().schedule(retryTask, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * 注册监听器.
     *
     * @param listener listener
     */

    public void addListener(ConnectionListener listener) {
        // Null and already registered listeners are ignored, so no listener is added twice. A
        // MessageTransmitter also becomes primaryListener, replacing any earlier one.
        synchronized (listeners) {
            if (listener == null || listeners.contains(listener)) {
                return;
            }
            if (listener instanceof MessageTransmitter) {
                primaryListener = (MessageTransmitter) listener;
            }
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectionListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void scheduleReconnect() {
        if (!retryEnabled.get()) {
            LogUtils.logInfo("reconnectOnWaiting" + " end with disable retry");
            return;
        }
        // Example: after three failed connects retryCount is 3 and the strategy's delay for 3 is
        // used. An onOpen in between resets the count, so the next failure uses the delay for 1,
        // since connect raised it first.
        int retry = Math.min(retryCount.get(), MAX_RETRY_COUNT);
        long delay = retryStrategy.getDelay(retry);
        LogUtils.logInfo("reconnectOnWaiting" + "＝" + delay + " " + retryCount.get());
        retryFuture = XChannelGlobal.getExecutor().schedule(retryTask, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * The compare-and-set lets only the first call after construction or destroy start anything;
     * later calls return until destroy clears the flag. The count is reset before connecting so
     * backoff starts fresh.
     */
    public void startAsync() {
        if (!retryEnabled.compareAndSet(false, true)) {
            return;
        }
        LogUtils.logInfo("startAndAsync");
        XChannelGlobal.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    LogUtils.logInfo("startAndAsync start" + " end with isActive");
                    return;
                }
                LogUtils.logInfo("connect start");
                retryCount.set(0);
                ConnectionManager.this.connect();
            }
        });
    }

    /**
     * 启动链接.
     */
    public final void connect() {
        // These two guards keep a second socket from opening while one is handshaking or already
        // connected, so overlapping retry triggers collapse into one attempt.
        if (isConnecting()) {
            LogUtils.logInfo("connect start" + " end with connecting");
            return;
        }
        if (isActive()) {
            LogUtils.logInfo("connect start" + " end with isActive");
            return;
        }
        LogUtils.logInfo("connecting");
        // Counted before the request is built, so an attempt that throws below still raises the
        // backoff index.
        retryCount.incrementAndGet();
        // Session values are read again on every attempt, so a changed token, session or network
        // type goes into the next handshake.
        uid = XChannelGlobal.getEnvironment().getSessionId();
        token = XChannelGlobal.getEnvironment().token();
        net = XChannelGlobal.getEnvironment().getNetworkType();
        deviceId = XChannelGlobal.getEnvironment().getAppId();
        wsUrl = XChannelGlobal.getEnvironment().getWsUrl();
        Request.Builder reqBuilder = null;

        LogUtils.logInfo("connect build request");
        reqBuilder = new Request.Builder();
        reqBuilder = reqBuilder.url(wsUrl);
        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.add("v", version);
        // uid and the token cookie are only sent when non-empty. All other headers are always
        // added, and Headers.Builder throws on a null value, so connect fails if any of those
        // fields is null.
        if (!TextUtils.isEmpty(uid)) {
            headersBuilder.add("uid", uid);
        }
        headersBuilder.add("biztype", bizType);
        headersBuilder.add("deviceid", deviceId);
        headersBuilder.add("osv", osVersion);
        headersBuilder.add("brand", brand);
        headersBuilder.add("model", model);
        headersBuilder.add("manufacturer", manufacturer);
        headersBuilder.add("net", net);
        headersBuilder.add("devicetype", deviceType);
        headersBuilder.add("platform", platform);
        headersBuilder.add("apptype", appType);
        if (!TextUtils.isEmpty(token)) {
            // Only the cookie's name=value pair is written into the header, so its DOMAIN setting
            // never reaches the request.
            Cookie token2Cookie = new Cookie.Builder().name("token").domain(DOMAIN).value(token).build();
            headersBuilder.add("Cookie", token2Cookie.name() + "=" + token2Cookie.value());
        }
        reqBuilder.headers(headersBuilder.build());
        // Every listener is told onClose before the new socket is created, even on the first
        // attempt when no connection existed yet.
        for (ConnectionListener item : copyListeners()) {
            item.onClose(this);
        }
        reportConnectInfo();
        // Detaching this manager from the old connection before replacing it keeps that
        // connection's later close or failure from reaching onClosing or onFailure here.
        if (connection != null) {
            connection.removeListener(this);
        }
        connection = new WebSocketConnection();
        connection.addListener(this);
        LogUtils.logInfo("trace_connect start" + " at=" + connection.getConnectionId());
        connection.connect(reqBuilder.build(), socketClient);
    }

    public void destroy() {
        // Only a call made while retrying is enabled proceeds. It cancels any pending retry first
        // so a scheduled reconnect cannot reopen the socket, then tears down on the executor.
        if (!retryEnabled.compareAndSet(true, false)) {
            return;
        }
        LogUtils.logInfo("destroy");
        cancelRetry();
        cleanupAsync();
    }

    public final void cleanupAsync() {
        if (null != connection) {
            // Sampled before the cleanup task runs, because cleanup nulls connection and isActive
            // would then read false; the disconnect report is sent only when a live connection is
            // being dropped.
            final boolean needReport = isActive();
            XChannelGlobal.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    cleanup();
                }
            });
            if (needReport) {
                ConnectionReport.reportDisconnect(4);
            }
        }
    }

    public final void cleanup() {
        // Pending work in primaryListener is cancelled before the connection is destroyed. Nulling
        // the field makes isActive and isConnecting return false and sendMessage return -1
        // afterwards.
        if (primaryListener != null) {
            primaryListener.cancelAll();
        }
        if (null != connection) {
            connection.destroy();
            connection = null;
        }
    }

    public final void cancelRetry() {
        if (null != retryFuture) {
            retryFuture.cancel(true);
            retryFuture = null;
        }
    }

    public final void reportConnectInfo() {
        // Mirrors the handshake headers, without apptype and with the token, as a "connect_info"
        // report; null values become empty strings before sending.
        Map<String, Object> params = new HashMap<>();
        params.put("v", version);
        params.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
        params.put("biztype", bizType);
        params.put("deviceid", deviceId);
        params.put("osv", osVersion);
        params.put("brand", brand);
        params.put("model", model);
        params.put("manufacturer", manufacturer);
        params.put("net", net);
        params.put("devicetype", deviceType);
        params.put("platform", platform);
        params.put("token", TextUtils.isEmpty(token) ? "" : token);
        // setValue on HashMap entries is allowed during iteration because it changes no structure.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (null == param.getValue()) {
                param.setValue("");
            }
        }
        CarrierReporter.sendReport("connect_info", params);
    }

    @NonNull
    public final List<ConnectionListener> copyListeners() {
        // Returns a snapshot taken under the list lock, so callers iterate without holding the
        // lock and listeners may add or remove themselves during callbacks.
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * 发送消息.
     * @param message message
     * @return 发送结果, 大于 0 时通知监听器; 无连接时返回 -1
     */
    public int sendMessage(Message2 message) {
        // The volatile field is read once, so a concurrent cleanup that nulls it after the check
        // cannot affect this send. Listeners get onHeartbeat only when the connection reports a
        // positive result.
        WebSocketConnection currentConnection = connection;
        if (currentConnection == null) {
            return -1;
        }
        int result = currentConnection.send(okio.ByteString.of(defaultCodec.encode(message)));
        if (result > 0) {
            List<ConnectionListener> packListeners = copyListeners();
            for (ConnectionListener listener : packListeners) {
                listener.onHeartbeat(this, currentConnection, message);
            }
        }
        return result;
    }

    @Override
    public void onClosing(WebSocketConnection connection, int code, String reason) {
        LogUtils.logInfo("trace_connect onClosing at connid=" + connection.getConnectionId() + " code=" + code
                + " reason=" + (null == reason ? "" : reason));
        // Close code 4001 ends retrying through destroy, as the log line says the login moved to
        // another device; any other code schedules a backoff reconnect. Listeners get onDisconnect
        // in both cases, after the retry decision.
        if (code == 4001) { //4001 登录被踢
            LogUtils.logInfo("you have been login in the other device!");
            destroy();
        } else {
            scheduleReconnect();
        }
        List<ConnectionListener> packListeners = copyListeners();
        for (ConnectionListener listener : packListeners) {
            listener.onDisconnect(this, connection, code, reason);
        }
    }

    @Override
    public void onFailure(WebSocketConnection connection,
                          Throwable exception, int httpStatus, String message) {
        LogUtils.logInfo("trace_connect onFailure connid=" + connection.getConnectionId() + " code=" + httpStatus
                + " msg=" + message + " exception msg=" + (null == exception ? "" : exception.getMessage()));
        // Listeners get onError before the reconnect is scheduled. The delay index is retryCount,
        // which the failed attempt already raised.
        List<ConnectionListener> packListeners = copyListeners();
        for (ConnectionListener listener : packListeners) {
            listener.onError(this, connection, exception, httpStatus, message);
        }
        scheduleReconnect();
    }

    @Override
    public void onOpen(WebSocketConnection connection, Response response) {
        LogUtils.logInfo("trace_connect onOpen connid=" + connection.getConnectionId());
        // A successful open resets the attempt count, so the next failure restarts the backoff
        // sequence.
        retryCount.set(0);
        List<ConnectionListener> packListeners = copyListeners();
        for (ConnectionListener listener : packListeners) {
            listener.onOpen(this, connection, response);
        }
    }


    @Override
    public void onMessage(WebSocketConnection connection, okio.ByteString bytes) {
        try {
            // A null decode result is dropped without notice. Any exception from decoding or from
            // a listener, including a cast where the type and the class disagree, is logged and
            // the frame discarded, so nothing propagates to the connection.
            Message2 message2 = defaultCodec.decode(bytes.asByteBuffer());
            if (message2 == null) {
                return;
            }
            switch (message2.getType()) {
                case Request:
                    notifyRequest(connection, (RequestMessage) message2);
                    break;
                case Response:
                    notifyResponse(connection, (ResponseMessage) message2);
                    break;
                case Ping:
                    // A server ping is answered at once with a pong through sendMessage, so
                    // listeners also see that pong as onHeartbeat.
                    sendMessage(new PongMessage());
                    break;
                case Pong:
                    notifyPong(connection, (PongMessage) message2);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isActive() {
        // False whenever there is no connection object, as before the first connect or after
        // cleanup.
        return null != connection && connection.isConnected();
    }

    public boolean isConnecting() {
        return null != connection && connection.isConnecting();
    }

    public boolean isRetryEnabled() {
        return retryEnabled.get();
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setContext(Context context) {
        // Keeps the application context, not the one passed in, so the long-lived singleton does
        // not hold an Activity.
        this.context = null != context ? context.getApplicationContext() : null;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBrand() {
        return brand;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getNet() {
        return net;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getWsUrl() {
        return wsUrl;
    }

}
