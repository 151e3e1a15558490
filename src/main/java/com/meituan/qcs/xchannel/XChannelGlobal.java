/*
 * Holds the channel's shared state in static fields and wires it together once. init stores the
 * host config, sets up socket and storage support, creates a single-thread scheduled executor, and
 * attaches heartbeat, reporting, dispatching and transmitting listeners to the connection manager
 * singleton. Most public methods first check the initialized flag, throwing IllegalStateException
 * if init has not finished, then delegate to the connection or the dispatcher. getEnvironment and
 * getChannelService instead need only host, fetching their value from it on first use and caching
 * it.
 */
package com.meituan.qcs.xchannel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.xchannel.config.ConfigManager2;
import com.meituan.qcs.xchannel.publish.ClientConfig;
import com.meituan.qcs.xchannel.publish.ConnectListener;
import com.meituan.qcs.xchannel.publish.EnvironmentInfo;
import com.meituan.qcs.xchannel.publish.RequestInterceptor;
import com.meituan.qcs.xchannel.report.AppStateTracker;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.qcs.xchannel.util.StorageHelper;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.RequestHandler;
import com.meituan.qcs.xchannel.websocket.heartbeat.HeartbeatManager;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 统一处理全局资源的管理
 */
public class XChannelGlobal {
    public static final String TAG = "XChannel";
    /**
     * Created and attached to the connection inside init; the register and unregister methods add
     * or remove listeners and per-url handlers on this one dispatcher.
     */
    public static WsEventDispatcher listenerRegistry;

    /**
     * An AtomicBoolean, so the unsynchronized guard checks read the latest value; init sets it as
     * its final step.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Assigned at the start of init, so getEnvironment and getChannelService already work while
     * the rest of init is still running.
     */
    public static ClientConfig host;
    public static EnvironmentInfo environment;
    public static RequestInterceptor channelService;
    public static MessageTransmitter stateListener;
    public static ScheduledExecutorService executor;
    public static ConnectionManager connection;

    /**
     * Thirty seconds expressed in milliseconds: 30 × 1000 = 30000.
     */
    public static final long TIMEOUT = TimeUnit.SECONDS.toMillis(30);

    /**
     * 前后台切换通知
     * @param isForeground 是否在前台
     */
    public static void onForegroundChanged(boolean isForeground) {
        // The same guard precedes getExecutor, isConnected, connect, disconnect and the four
        // register and unregister methods; it logs before throwing, so the failure also shows up
        // in the channel log.
        if (!initialized.get()) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        AppStateTracker.getInstance().setForeground(isForeground);
        // The tracker records both directions, but only a switch to foreground triggers an
        // immediate reconnect; going to background leaves the connection as it is.
        if (isForeground) {
            LogUtils.logInfo("app foreground");
            connection.reconnectImmediately();
        } else {
            LogUtils.logInfo("app background");
        }
    }

    /**
     * 获取环境参数
     */
    @NonNull
    public static synchronized EnvironmentInfo getEnvironment() {
        // Fetched from host once and cached: later calls return the same object even if host would
        // now return another. The method is synchronized, so two concurrent first callers cannot
        // both fetch.
        if (environment != null) {
            return environment;
        }
        if (host == null) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("IXChannelHost is null! please see init()");
        }
        environment = host.getEnvironment();
        return environment;
    }

    /**
     * 获取通道服务
     */
    @NonNull
    public static synchronized RequestInterceptor getChannelService() {
        // Same lazy caching as getEnvironment, applied to the interceptor from host.
        if (channelService != null) {
            return channelService;
        }
        if (host == null) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("IXChannelHost is null! please see init()");
        }
        channelService = host.getInterceptor();
        return channelService;
    }

    /**
     * 获取事件分发线程池
     */
    public static synchronized ScheduledExecutorService getExecutor() {
        if (!initialized.get()) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        // A single thread named "XChannel", so tasks submitted to it run one at a time in
        // submission order.
        return executor;
    }

    /**
     * 初始化全局资源
     *
     * @param host 服务所需的参数
     */
    public static synchronized void init(@NonNull Context context, @NonNull ClientConfig host) {
        // The flag is set only after every resource is built, so a later call returns at once,
        // and the other methods see initialized as true only once this method has finished.
        if (initialized.get()) {
            // 已经执行了
            return;
        }
        LogUtils.logInfo("init XChannelGlobal");

        // Stored before anything else, so code run later in init can already call getEnvironment.
        XChannelGlobal.host = host;
        com.gartadex.sharksocket.SharkSocket.init(context);
        //存储初始化
        StorageHelper.getInstance().init(context);

        // 事件线程
        executor = Jarvis.newSingleThreadScheduledExecutor("XChannel");

        connection = ConnectionManager.getInstance();
        // init5 runs on the singleton before setContext, and both run before any listener is
        // attached.
        connection.init5(context);
        connection.setContext(context);

        // 心跳
        connection.addListener(new HeartbeatManager());

        // 上报
        connection.addListener(new ConnectionReporter(context));

        // The listeners are attached in this order: heartbeat, reporter, dispatcher, transmitter.
        // Only the dispatcher and the transmitter are kept in static fields for later use.
        listenerRegistry = new WsEventDispatcher();
        connection.addListener(listenerRegistry);
        stateListener = new MessageTransmitter();
        connection.addListener(stateListener);
        // Registration uses the application context, not the context passed to init.
        ReConnectivityStageManager.register(context.getApplicationContext(), connection);
        // Reads the session id through host.getEnvironment() directly, not through the cached
        // environment field.
        ConfigManager2.getInstance().registerHorn(host.getEnvironment().getSessionId());
        initialized.set(true);
    }

    /**
     * 通道是否连接
     */
    public static boolean isConnected() {
        if (!initialized.get()) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        return connection.isRetryEnabled();
    }

    /**
     * 注册事件
     *
     * @param listener 事件监听者
     */
    public static void registerChannelListener(ConnectListener listener) {
        if (!initialized.get()) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        listenerRegistry.addListener(listener);
        LogUtils.logInfo("registerChannelListener");
    }

    /**
     * 注册事件
     *
     * @param url 需要监听的url
     */
    public static void registerRequestListener(String url, RequestHandler listener) {
        if (!initialized.get()) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        listenerRegistry.addHandler(url, listener);
        LogUtils.logInfo("registerRequestListener url:" + url);
    }

    /**
     * 打开连接
     */
    public static void connect() {
        if (!initialized.get()) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        connection.startAsync();
    }

    /**
     * 断开连接
     *
     */
    public static void disconnect() {
        if (!initialized.get()) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        // The initialized flag is not reset here, so after disconnect the guards still pass and
        // connect can be called again on the same manager.
        connection.destroy();
    }

    /**
     * 取消注册事件
     *
     * @param listener 事件监听者
     */
    public static void unregisterChannelListener(ConnectListener listener) {
        if (!initialized.get()) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        listenerRegistry.removeListener(listener);
        LogUtils.logInfo("unregisterChannelListener");
    }

    /**
     * 取消注册事件
     *
     * @param url 需要取消监听的url
     */
    public static void unregisterRequestListener(String url) {
        if (!initialized.get()) {
            LogUtils.logInfo("please init first");
            throw new IllegalStateException("please call init(...) first");
        }
        listenerRegistry.removeHandler(url);
        LogUtils.logInfo("unregisterRequestListener url:" + url);
    }

    /**
     * 初始化是否完成
     *
     * @return 是否初始化完成
     */
    public static boolean isInitialized() {
        return initialized.get();
    }


    public static void setLogEnabled(boolean enabled) {
        // Has no init guard, so it can be called before init.
        LogUtils.setDebugEnabled(enabled);
    }
}
