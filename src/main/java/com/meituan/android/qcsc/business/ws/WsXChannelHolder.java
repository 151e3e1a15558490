/*
 * Keeps one process-wide XChannel websocket connection in step with remote config and login state.
 * init must run first: it stores the UserCenter, sets up XChannelGlobal with an XChannelConfig
 * that points back at this holder, forwards app foreground and background changes, and starts
 * push. connect applies the current config and then reapplies it on each config emission; when
 * enabled it connects if logged in and follows login events, otherwise it tears everything down.
 * The connecting flag pairs each XChannelGlobal connect and listener registration with one later
 * disconnect and unregistration.
 */
package com.meituan.android.qcsc.business.ws;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.basesdk.app.LifecycleCallback;
import com.meituan.android.qcsc.business.model.config.AppConfig;
import com.meituan.android.qcsc.business.config.RouteConfigManager;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.push.PushManager;
import com.meituan.qcs.xchannel.publish.ClientConfig;
import com.meituan.qcs.xchannel.publish.ConnectListener;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;

public class WsXChannelHolder implements ConnectListener {
    private static final String TAG = WsXChannelHolder.class.getSimpleName();
    /**
     * Set by compareAndSet when a connect is issued and cleared only in disconnectChannel, so
     * repeated login events or config emissions cannot start a second connect.
     */
    private AtomicBoolean connecting;
    /**
     * Null until init; every reader checks for null, so connect before init neither connects nor
     * subscribes to login events.
     */
    private UserCenter userCenter;

    private WsXChannelHolder() {
        this.connecting = new AtomicBoolean(false);
        this.userCenter = null;
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class first loads, on the first getInstance
     * call, and the JVM's class initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final WsXChannelHolder INSTANCE = new WsXChannelHolder();

        public static WsXChannelHolder getInstance() {
            return INSTANCE;
        }
    }


    public static WsXChannelHolder getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Lets XChannelEnvironment read the user centre through the config's holder reference; returns
     * null before init.
     */
    public static UserCenter getUserCenter(WsXChannelHolder holder) {
        return holder.userCenter;
    }

    public void init(Context context, int protocolVersion, int channelId, String appVersion, boolean isLog) {
        this.userCenter = UserCenter.getInstance(context);
        initChannel(context, protocolVersion, channelId, appVersion, isLog);
        startPush();
        WsUtils.logXChannel("ws init");
    }

    private void startPush() {
        PushManager.init();
    }

    public void connect(final Context context) {
        if (context == null) {
            return;
        }

        WsUtils.logXChannel("connectWS");

        // Applies the config known right now rather than waiting for observeConfig to emit one.
        applyHornConfig(RouteConfigManager.getInstance().getConfig(), context);
        // Drops the earlier subscription so repeated connect calls leave only one config listener.
        unsubscribeConfig();
        configSubscription = RouteConfigManager.getInstance().observeConfig().subscribe(
                appConfig -> onConfigChanged(context, appConfig), WsXChannelHolder::onConfigError);
    }

    private void onConfigChanged(Context context, AppConfig appConfig) {
        applyHornConfig(appConfig, context);
    }

    /**
     * Errors are ignored, and under RxJava an error ends the subscription, so later config changes
     * take effect only after connect is called again.
     */
    private static void onConfigError(Throwable throwable) {

    }

    private void applyHornConfig(AppConfig appConfig, Context context) {
        // A disabled config runs stop, which drops the login subscription and disconnects but
        // keeps the config subscription, so a later enabled config reconnects.
        if (WsUtils.isWsEnabled(appConfig, context)) {
            WsUtils.logXChannel("horn start");
            startLoginObserving();
        } else {
            WsUtils.logXChannel("horn stop");
            stop();
        }
    }

    /**
     * Unlike the config-driven stop, this also cancels the config subscription, so only another
     * connect call brings the channel back.
     */
    public void disconnect() {
        WsUtils.logXChannel("disConnectWS");
        unsubscribeConfig();
        stop();
    }

    private void startLoginObserving() {
        WsUtils.logXChannel("start beginning");
        // Connects at once if the user is already logged in; the login subscription below then
        // handles later logins and logouts.
        connectIfLoggedIn();
        //先取消旧的登录订阅，再重新订阅
        if (userCenter != null) {
            WsUtils.logXChannel("ws login observable");
            unsubscribeLogin();
            loginSubscription = userCenter.loginEventObservable()
                    .subscribe(this::onLoginEvent, WsXChannelHolder::onLoginError);
        }
    }

    private void connectIfLoggedIn() {
        if ((userCenter != null) && userCenter.isLogin()) {
            WsUtils.logXChannel("is login start");
            // Only the caller that flips false to true goes on; while a connection is active,
            // further calls return here.
            if (!connecting.compareAndSet(false, true)) {
                return;
            }
            // The listener is registered before connect so that callbacks from this attempt reach
            // this holder.
            XChannelGlobal.registerChannelListener(this);
            XChannelGlobal.connect();
        }
    }

    private static void onLoginError(Throwable throwable) {

    }

    private void stop() {
        unsubscribeLogin();
        disconnectChannel();
    }

    private void onLoginEvent(UserCenter.LoginEvent event) {
        // Null events and other event types are ignored. Logout disconnects but keeps the login
        // subscription, so the next login reconnects.
        if ((event != null) && UserCenter.LoginEventType.login.equals(event.type)) {
            WsUtils.logXChannel("login start");
            connectIfLoggedIn();
        } else if ((event != null) && UserCenter.LoginEventType.logout.equals(event.type)) {
            WsUtils.logXChannel("logout stop");
            disconnectChannel();
        }
    }

    private void disconnectChannel() {
        // Does nothing unless a connect was issued, which lets stop and logout call this whether
        // or not a connection exists.
        if (!connecting.compareAndSet(true, false)) {
            return;
        }

        XChannelGlobal.disconnect();
        XChannelGlobal.unregisterChannelListener(this);
    }

    private Subscription configSubscription;
    private Subscription loginSubscription;

    private void unsubscribeConfig() {
        if (configSubscription != null) {
            configSubscription.unsubscribe();
        }
    }

    private void unsubscribeLogin() {
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
    }

    /**
     * The config keeps this holder so the environment can read the user's id and token each time
     * it is asked.
     */
    private void initChannel(Context context, int protocolVersion, int channelId, String appVersion, boolean isLog) {
        ClientConfig clientConfig = new XChannelConfig(this, context, protocolVersion, channelId, appVersion);
        XChannelGlobal.setLogEnabled(isLog);
        XChannelGlobal.init(context, clientConfig);
        // Each init call registers another callback.
        AppLifecycleHolder.getInstance().registerCallback(new LifecycleCallback() {
            @Override
            public void onForeground() {
                XChannelGlobal.onForegroundChanged(true);
            }

            @Override
            public void onBackground() {
                XChannelGlobal.onForegroundChanged(false);
            }
        });
    }

    /**
     * These callbacks only log and leave connecting untouched, so after a disconnect or failure
     * connectIfLoggedIn stays blocked until disconnectChannel clears the flag.
     */
    @Override
    public void onDisconnected() {
        QcscLogger.e(TAG, "ws onDisconnected");
    }

    public void onConnectStart() {
        QcscLogger.e(TAG, "ws onConnectStart");
    }

    @Override
    public void onConnected() {
        QcscLogger.e(TAG, "ws onConnected");
    }

    @Override
    public void onFailed(int code, @Nullable String msg) {
        QcscLogger.e(TAG, "ws onFailed, code : " + code);
    }
}
