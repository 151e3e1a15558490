/*
 * Connects an automation WebSocket server to app service script runners and page script runners.
 * connectSocket records the server and download URLs, starts a lifecycle monitor and opens the
 * socket through connectWebSocket. The socket listener is built with an interceptor chain, and its
 * results come back through anonymous callbacks: last service app id and page id, service scripts,
 * service messages and page scripts. Those callbacks route each result either to the
 * AutomatorCallback registered for an appId or to the page callbacks. Service messages with no
 * matching callback wait in cachedServiceMessages until registerServiceCallback or a lifecycle
 * change supplies one. Page callbacks added before any page id is known are held weakly until the
 * next page script is dispatched, then dropped.
 */
package com.meituan.mmp.dev.automator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.metrics.traffic.reflection.TrafficReflectionHelper;
import com.meituan.mmp.dev.automator.bean.ServiceMessage;
import com.meituan.mmp.dev.automator.interceptor.CommandInterceptor;
import com.meituan.mmp.dev.automator.interceptor.EvalInterceptor;
import com.meituan.mmp.dev.automator.interceptor.LoggingInterceptor;
import com.meituan.mmp.dev.automator.interceptor.MessageInterceptor;
import com.meituan.mmp.dev.automator.interceptor.PageInterceptor;
import com.meituan.mmp.dev.automator.interceptor.ResultInterceptor;
import com.meituan.mmp.dev.automator.interceptor.ScriptInterceptor;
import com.meituan.mmp.lib.devtools.automator.AutomatorCallback;
import com.meituan.mmp.lib.devtools.automator.IAutomatorManager;
import com.meituan.mmp.lib.devtools.automator.PageCallback;
import com.meituan.mmp.lib.trace.ServiceTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class AutomatorManager implements IAutomatorManager {
    public static final String TAG = "AutomatorManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written by the listener's ServiceIdCallback and read by registerServiceCallback and
     * addPageCallback. They are volatile so values set on the socket's callback thread are seen by
     * callers on other threads.
     */
    public volatile String lastServiceAppId;
    public volatile String lastPageId;

    public String automatorServer;
    public String automatorDownloadUrl;
    public String currentAppId;
    /**
     * Set true when connectSocket starts a new connection and reported by isConnecting.
     */
    public boolean connecting;

    public @Nullable WebSocket webSocket;
    /**
     * Messages passed to sendMessage while no socket exists are appended here instead of being
     * sent.
     */
    public final List<String> pendingMessages = new ArrayList<>();
    /**
     * Service messages that found no callback for their appId. sendCachedMessages drains only the
     * entries whose appId matches.
     */
    public final List<ServiceMessage> cachedServiceMessages = new ArrayList<>();
    /**
     * Holds one callback per appId. A later registerServiceCallback for the same appId replaces
     * the earlier one.
     */
    public final ConcurrentHashMap<String, AutomatorCallback> serviceOperateCallbacks = new ConcurrentHashMap<>();
    /**
     * Weak references let page callbacks be collected without being removed here. Entries whose
     * referent is gone are skipped at dispatch.
     */
    public final List<WeakReference<PageCallback>> pageCallbacks = new ArrayList<>();

    public volatile @NonNull AtomicInteger messageCounter = new AtomicInteger(0);

    @Override
    public void connectSocket(@NonNull Context context, @NonNull String automatorServerUrl, @NonNull String automatorDownloadUrl) {
        Object[] args = {context, automatorServerUrl, automatorDownloadUrl};
        // When a redirect is installed for this method, the call is handed to it and the body
        // below is skipped. The same guard opens most methods here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3a3b9ebd237f3cee6ef7aa5e3960857b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3a3b9ebd237f3cee6ef7aa5e3960857b");
            return;
        }

        // Calling again with the URL already recorded keeps the existing connection. For example,
        // two calls with the same URL open one socket, while a call with a different URL replaces
        // it.
        if(TextUtils.equals(automatorServer, automatorServerUrl)) {
            ServiceTrace.info(TAG, "connectSocket already exist");
            return;
        }

        ServiceTrace.info(TAG, "connectSocket start, automatorServer:" + automatorServerUrl + ", automatorDownloadUrl" + automatorDownloadUrl);
        // The previous socket is cancelled and cleared before the new URLs are stored. This way
        // connectWebSocket always builds against the latest server.
        if (webSocket != null) {
            webSocket.cancel();
        }
        webSocket = null;
        connecting = true;
        automatorServer = automatorServerUrl;
        this.automatorDownloadUrl = automatorDownloadUrl;
        LifecycleMonitor monitor = new LifecycleMonitor();
        monitor.setOnChangeListener(new LifecycleMonitor.OnChangeListener() {
            @Override
            public void onChange(final String appId) {
                // The event is ignored when the reported appId is empty, so currentAppId keeps its
                // last non-empty value.
                if (TextUtils.isEmpty(appId)) {
                    ServiceTrace.warn(TAG, "lifecycleMonitor onChange appId is null");
                    return;
                }

                currentAppId = appId;
                AutomatorCallback operateCallback = serviceOperateCallbacks.get(appId);
                if (operateCallback != null) {
                    // Flushes messages queued for the newly reported app, if that app has already
                    // registered a callback.
                    sendCachedMessages(appId, operateCallback);
                } else {
                    ServiceTrace.warn(TAG, "onChange callbackWeakReference is null");
                }
            }
        });
        // The monitor is started before the socket opens, so app changes are tracked from the
        // start of the connection.
        monitor.start(context);
        connectWebSocket();
    }

    public void sendCachedMessages(@NonNull String appId, @Nullable AutomatorCallback callback) {
        Object[] args = {appId, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fd970d0efe57f96dba6496f141a69c80",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fd970d0efe57f96dba6496f141a69c80");
            return;
        }

        // With a null callback nothing is removed, so the queued messages stay cached.
        if (callback == null) {
            ServiceTrace.warn(TAG, "sendCachedServiceMessages callback is null");
            return;
        }

        if (!cachedServiceMessages.isEmpty()) {
            // The explicit iterator allows removing while iterating. Only entries for this appId
            // are taken, in arrival order. For example, queued messages for apps A, B and A,
            // flushed for A, deliver both A messages and leave the B message in place.
            Iterator<ServiceMessage> iterator = cachedServiceMessages.iterator();
            while (iterator.hasNext()) {
                final ServiceMessage serviceMessage = iterator.next();
                if (!TextUtils.equals(serviceMessage.appId, appId)) {
                    continue;
                }
                iterator.remove();
                callback.handleMessage(serviceMessage.message);
            }
        }
    }

    public void connectWebSocket() {
        Request request = new Request.Builder()
                .url(automatorServer)
                .build();
        // The listener is built with the download URL captured now. A later change to the field
        // does not affect this socket.
        AutomatorWebSocketListener listener = createWebSocketListener(automatorDownloadUrl);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The builder is passed to the traffic helper before the timeouts are set and the client
        // is built.
        TrafficReflectionHelper.instrument(builder);
        // Connect, read and write each time out after one second, so an unreachable server fails
        // quickly rather than blocking.
        OkHttpClient client = builder.connectTimeout(1000, TimeUnit.MILLISECONDS)
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .writeTimeout(1000, TimeUnit.MILLISECONDS)
                .build();
        webSocket = client.newWebSocket(request, listener);
    }

    @Override
    public boolean sendMessage(String message) {
        Object[] args = {message};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "03af946a5daa3c0b3f6b5e6ea236f2a3",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "03af946a5daa3c0b3f6b5e6ea236f2a3");
        }
        if (webSocket != null) {
            // The result is whatever OkHttp's send reports for queuing the message on the open
            // socket.
            return webSocket.send(message);
        }
        // Without a socket the message is kept in pendingMessages and false is returned.
        pendingMessages.add(message);
        return false;
    }

    @Override
    public void addPageCallback(@Nullable PageCallback callback) {
        Object[] args = {callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "30f43af2375135ae40fdc4db13ba240f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "30f43af2375135ae40fdc4db13ba240f");
            return;
        }
        if (callback == null) {
            return;
        }
        // Once a page id is known, the callback is given it at once and is not stored. Only
        // callbacks added before any page id arrives wait for dispatchToPageCallbacks.
        if (!TextUtils.isEmpty(lastPageId)) {
            callback.evaluateJavascript(lastPageId);
        } else {
            pageCallbacks.add(new WeakReference<>(callback));
        }
    }

    @Override
    public void registerServiceCallback(@NonNull String appId, @Nullable AutomatorCallback callback) {
        Object[] args = {appId, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2bfb13b133a7fb5b558daed4289a2131",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2bfb13b133a7fb5b558daed4289a2131");
            return;
        }
        if (callback == null) {
            return;
        }

        // The most recent value from onServiceAppId, if any, is handed to the new callback before
        // it is stored.
        if (!TextUtils.isEmpty(lastServiceAppId)) {
            callback.evaluateJavascript(lastServiceAppId);
        }

        // Registering makes this app current and then flushes its cached messages. Messages queued
        // for it before registration are therefore delivered in order right away.
        currentAppId = appId;
        serviceOperateCallbacks.put(appId, callback);
        sendCachedMessages(appId, callback);
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    private AutomatorWebSocketListener createWebSocketListener(String automatorDownloadUrl) {
        Object[] args = {automatorDownloadUrl};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "28d1460fdfa9a02a3e8f7e1dedd9c319",
                4611686018427387904L)) {
            return (AutomatorWebSocketListener) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "28d1460fdfa9a02a3e8f7e1dedd9c319");
        }
        // The listener gets this manager, the interceptor chain and the download URL. Its
        // callbacks write into the fields above or dispatch to registered callbacks.
        return new AutomatorWebSocketListener(this)
                .setInterceptors(createInterceptors())
                .setDownloadUrl(automatorDownloadUrl)
                .setServiceIdCallback(new ServiceIdCallback() {
                    @Override
                    public void onServiceAppId(@Nullable String message) {
                        AutomatorManager.this.lastServiceAppId = message;
                    }

                    @Override
                    public void onPageId(@Nullable String message) {
                        AutomatorManager.this.lastPageId = message;
                    }
                })
                .setServiceCallback(new ServiceCallback() {
                    @Override
                    public void onServiceScript(String message) {
                        // Empty service scripts are logged and dropped rather than broadcast.
                        if (TextUtils.isEmpty(message)) {
                            ServiceTrace.info(TAG, "Service automator script is null");
                            return;
                        }
                        dispatchToServiceCallbacks(message);
                    }

                    @Override
                    public void onServiceMessage(@Nullable String appId, @NonNull String message) {
                        sendMessageToAppService(appId, message);
                    }
                })
                .setPageCallback(new PageCallback() {
                    @Override
                    public void evaluateJavascript(String message) {
                        // With no stored page callbacks the script is logged and dropped. It is
                        // not kept for callbacks added later.
                        if (pageCallbacks.isEmpty()) {
                            ServiceTrace.info(TAG, "Page evaluateJavascript callbacks is empty");
                            return;
                        }
                        dispatchToPageCallbacks(message);
                    }
                });

    }

    private List<MessageInterceptor> createInterceptors() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a99aeb299bbfd456137bb1c619ebc577",
                4611686018427387904L)) {
            return (List<MessageInterceptor>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "a99aeb299bbfd456137bb1c619ebc577");
        }
        // A new list is built for every listener, in this fixed order. PageInterceptor is the only
        // entry given a reference to this manager.
        List<MessageInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new PageInterceptor(this));
        interceptors.add(new ScriptInterceptor());
        interceptors.add(new CommandInterceptor());
        interceptors.add(new LoggingInterceptor());
        interceptors.add(new EvalInterceptor());
        interceptors.add(new ResultInterceptor());
        return interceptors;
    }

    public void sendMessageToAppService(@Nullable String serviceId, @NonNull String message) {
        Object[] args = {serviceId, message};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c538b28b030c81ea4ca3c06a029f00c1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c538b28b030c81ea4ca3c06a029f00c1");
            return;
        }

        // An empty serviceId falls back to the current app. For example, a message with no id,
        // sent after app X registered, goes to X's callback.
        String appId = serviceId;
        if (TextUtils.isEmpty(serviceId)) {
            appId = currentAppId;
        }

        // With no callbacks registered at all, the message is cached under the resolved appId and
        // flushed later by registerServiceCallback or onChange.
        if (serviceOperateCallbacks.isEmpty()) {
            cachedServiceMessages.add(new ServiceMessage(appId, message));
            ServiceTrace.warn(TAG, "sendMessageToAppService serviceOperateCallbacks is empty");
            return;
        }

        AutomatorCallback operateCallback = serviceOperateCallbacks.get(appId);
        if (operateCallback == null) {
            // Callbacks exist, but not for this app, so the message waits in the cache for that
            // app.
            cachedServiceMessages.add(new ServiceMessage(appId, message));
            ServiceTrace.warn(TAG, "sendMessageToAppService operateCallback is null");
            return;
        }
        operateCallback.handleMessage(message);
    }

    public void clearSocket() {
        // Only the reference is dropped. The recorded server URL stays, and later sendMessage
        // calls go to pendingMessages.
        webSocket = null;
    }

    public void dispatchToServiceCallbacks(String message) {
        Object[] args = {message};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "10d63804398ba148ffc4e0272ffd1d95",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "10d63804398ba148ffc4e0272ffd1d95");
            return;
        }
        if (serviceOperateCallbacks.isEmpty()) {
            return;
        }

        // A service script is broadcast to every registered app callback, not only the current
        // one. Iterating the concurrent map's values does not fail if registrations change
        // meanwhile.
        for (final AutomatorCallback operateCallback : serviceOperateCallbacks.values()) {
            if (operateCallback == null) {
                continue;
            }
            operateCallback.evaluateJavascript(message);
        }
    }

    public void dispatchToPageCallbacks(@NonNull String message) {
        Object[] args = {message};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "50564db6b618d6383944f48eb8e9ee1b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "50564db6b618d6383944f48eb8e9ee1b");
            return;
        }
        for (final WeakReference<PageCallback> pageCallbackWeakReference : pageCallbacks) {
            if (pageCallbackWeakReference == null) {
                continue;
            }
            // A collected page callback returns null here and is skipped.
            PageCallback pageCallback = pageCallbackWeakReference.get();
            if (pageCallback == null) {
                continue;
            }
            pageCallback.evaluateJavascript(message);
        }
        // Page callbacks are one-shot: after one dispatch all stored references are cleared. Each
        // page callback therefore receives at most one script from this list.
        pageCallbacks.clear();
    }

}
