/*
 * Bridges the automation tool's WebSocket to the app. okhttp calls onOpen, onMessage, onClosed and
 * onFailure, which update the shared AutomatorManager's socket, connecting flag and pending queue.
 * Each text message is parsed once into a WebSocketMessageBean and offered to the interceptors in
 * the order setInterceptors gave them, until one returns true. The chained setters configure the
 * listener before use. Interceptors call back through the getters, send and download to reach the
 * callbacks, answer the tool or fetch scripts.
 */
package com.meituan.mmp.dev.automator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.meituan.mmp.dev.automator.interceptor.MessageInterceptor;
import com.meituan.mmp.lib.devtools.automator.PageCallback;
import com.meituan.mmp.lib.trace.ServiceTrace;
import com.meituan.mmp.lib.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The automation tool's socket: on open it sends what was written before; each message of the
 * tool (a WebSocketMessageBean in JSON) goes through the interceptors in turn until one handles
 * it. When the socket closes or fails the manager drops it.
 */
public class AutomatorWebSocketListener extends WebSocketListener {
    private static final String TAG = "AutomatorWebSocket";

    private final AutomatorManager manager;
    /**
     * A private copy of the caller's list, so later changes to that list do not alter dispatch;
     * its order is the order in which interceptors see each message.
     */
    private final List<MessageInterceptor> interceptors = new ArrayList<>();
    private String downloadUrl;
    private ServiceIdCallback serviceIdCallback;
    private ServiceCallback serviceCallback;
    private PageCallback pageCallback;
    /**
     * Built by the first download and reused by later ones.
     */
    private OkHttpClient downloadClient;

    public AutomatorWebSocketListener(@NonNull AutomatorManager manager) {
        this.manager = manager;
    }

    public AutomatorWebSocketListener setInterceptors(List<MessageInterceptor> interceptors) {
        // Clearing first makes each call replace the whole chain rather than append to it; a null
        // argument leaves no interceptors, and every message then goes unhandled.
        this.interceptors.clear();
        if (interceptors != null) {
            this.interceptors.addAll(interceptors);
        }
        return this;
    }

    public AutomatorWebSocketListener setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public AutomatorWebSocketListener setServiceIdCallback(ServiceIdCallback callback) {
        this.serviceIdCallback = callback;
        return this;
    }

    public AutomatorWebSocketListener setServiceCallback(ServiceCallback callback) {
        this.serviceCallback = callback;
        return this;
    }

    public AutomatorWebSocketListener setPageCallback(PageCallback callback) {
        this.pageCallback = callback;
        return this;
    }

    public AutomatorManager getManager() {
        return manager;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public ServiceIdCallback getServiceIdCallback() {
        return serviceIdCallback;
    }

    public ServiceCallback getServiceCallback() {
        return serviceCallback;
    }

    public PageCallback getPageCallback() {
        return pageCallback;
    }

    /**
     * Sends a message to the tool through the manager's socket (kept until it opens).
     */
    public boolean send(String message) {
        return manager.sendMessage(message);
    }

    /**
     * The text at url, or null when it can't be fetched.
     */
    @Nullable
    public String download(String url) {
        // A null or empty url, such as an unset download url, returns null before any client is
        // built or request made.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The lock stops two concurrent first downloads from each building a client.
        synchronized (this) {
            if (downloadClient == null) {
                // Connect and read each give up after three seconds, which bounds how long a
                // download blocks the calling thread in each phase.
                downloadClient = new OkHttpClient.Builder().connectTimeout(3000, TimeUnit.MILLISECONDS)
                        .readTimeout(3000, TimeUnit.MILLISECONDS).build();
            }
        }
        try {
            Response response = downloadClient.newCall(new Request.Builder().url(url).build()).execute();
            try {
                // Only a successful (2xx) response with a body yields text, so a 404 gives null
                // just like a network error; the finally releases the response even when reading
                // the body throws.
                return response.isSuccessful() && response.body() != null ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            ServiceTrace.warn(TAG, "download failed: " + url + ", " + e);
            return null;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        ServiceTrace.info(TAG, "onOpen");
        // The manager gets the live socket and leaves the connecting state before the queued
        // messages are drained.
        manager.webSocket = webSocket;
        manager.connecting = false;
        List<String> pending;
        // Copying and clearing under the queue's lock takes each queued message exactly once, and
        // the sends then run without holding that lock, in the order the messages were queued.
        synchronized (manager.pendingMessages) {
            pending = new ArrayList<>(manager.pendingMessages);
            manager.pendingMessages.clear();
        }
        for (String message : pending) {
            webSocket.send(message);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        WebSocketMessageBean bean;
        try {
            // Gson throws JsonSyntaxException on malformed text, which is logged and dropped;
            // empty input parses to null and is dropped by the check below.
            bean = JsonUtils.GSON.fromJson(text, WebSocketMessageBean.class);
        } catch (JsonSyntaxException e) {
            ServiceTrace.warn(TAG, "onMessage not a message: " + text);
            return;
        }
        if (bean == null) {
            return;
        }
        // The first interceptor that returns true ends dispatch; when none does, the message is
        // ignored without any answer.
        for (MessageInterceptor interceptor : interceptors) {
            if (interceptor.intercept(this, bean, text)) {
                return;
            }
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        ServiceTrace.info(TAG, "onClosed " + code + " " + reason);
        // Close and failure reset the manager in the same way, clearing the connecting flag and
        // dropping the socket.
        manager.connecting = false;
        manager.clearSocket();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        ServiceTrace.warn(TAG, "onFailure " + t);
        manager.connecting = false;
        manager.clearSocket();
    }
}
