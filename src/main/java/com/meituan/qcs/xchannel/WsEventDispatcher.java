/*
 * Bridges websocket connection callbacks to the app: it extends the connection listener adapter,
 * turns open, close, error and disconnect events into calls on registered ConnectListeners, and
 * routes incoming request messages to RequestHandlers keyed by the request's destination. Every
 * request that reaches onRequest gets a response sent back through the connection manager, either
 * from a handler or a default ack. Listener access is serialized by locking the list itself, and
 * each notification loop runs over a snapshot copy. Handlers live in a concurrent map, so routing
 * needs no lock.
 */
package com.meituan.qcs.xchannel;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.xchannel.codec.Headers2;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.publish.ConnectListener;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionListenerAdapter;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.RequestHandler;
import com.meituan.qcs.xchannel.websocket.connection.WebSocketConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

public class WsEventDispatcher extends ConnectionListenerAdapter {
    /**
     * Guarded by synchronizing on this list in addListener, removeListener and copyListeners;
     * direct access from outside bypasses that lock.
     */
    public List<ConnectListener> listeners;
    /**
     * Keyed by request destination; ConcurrentHashMap rejects null keys and values.
     */
    public Map<String, RequestHandler> handlers;

    public WsEventDispatcher() {
        listeners = new ArrayList<>();
        handlers = new ConcurrentHashMap<>();
    }

    @Override
    public void onOpen(ConnectionManager connectionManager, WebSocketConnection connection, Response response) {
        super.onOpen(connectionManager, connection, response);
        for (ConnectListener listener : copyListeners()) {
            listener.onConnected();
        }
    }

    @Override
    public void onClose(ConnectionManager connectionManager) {
        super.onClose(connectionManager);

        for (ConnectListener listener : copyListeners()) {
            listener.onDisconnected();
        }
    }

    @Override
    public void onRequest(ConnectionManager connectionManager, WebSocketConnection webSocketConnection, RequestMessage requestMessage) {
        super.onRequest(connectionManager, webSocketConnection, requestMessage);

        ResponseMessage responseMessage = null;
        // The null check is required because ConcurrentHashMap.get(null) throws
        // NullPointerException.
        RequestHandler handler = requestMessage.getDestination() == null
                ? null : handlers.get(requestMessage.getDestination());
        if (handler != null) {
            responseMessage = handler.handle(requestMessage);
        } else if (LogUtils.isDebugEnabled()) {
            LogUtils.logTrace("onMsgRequest.url=" + requestMessage.getDestination() + " no listener");
        }

        // Reached both when no handler matches and when a handler returns null; the default ack
        // reports status 200 and echoes the destination in an ackUrl header.
        if (responseMessage == null) {
            responseMessage = new ResponseMessage();
            responseMessage.setStatusCode(200);
            responseMessage.setStatusMessage("none listener for request.url=" + requestMessage.getDestination());
            Headers2 headers = new Headers2();
            headers.put("ackUrl", requestMessage.getDestination());
            responseMessage.setHeaders(headers);
        }
        // Overwrites any id the handler set, so every response carries the id of the request it
        // answers.
        responseMessage.setId(requestMessage.getId());
        // 返回ack
        if (LogUtils.isDebugEnabled()) {
            LogUtils.logTrace("send ack, msgId=" + responseMessage.getId());
        }
        connectionManager.sendMessage(responseMessage);
    }

    @Override
    public void onError(ConnectionManager connectionManager, WebSocketConnection connection, Throwable t, int errorCode, String errorMsg) {
        super.onError(connectionManager, connection, t, errorCode, errorMsg);
        // 3000-3004 原样传递，其余统一为 2
        switch (errorCode) {
            case 3001:
            case 3000:
            case 3003:
            case 3002:
            case 3004:
                break;
            // For example, code 1006 reaches listeners as 2, while 3002 passes through unchanged.
            default:
                errorCode = 2;
        }

        for (ConnectListener listener : copyListeners()) {
            listener.onFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void onDisconnect(ConnectionManager connectionManager, WebSocketConnection webSocketConnection, int reason, String desc) {
        super.onDisconnect(connectionManager, webSocketConnection, reason, desc);

        int errorCode;
        // Reason 4001 becomes error code 1 and every other reason becomes -1; desc is forwarded
        // unchanged as the message.
        switch (reason) {
            case 4001:
                errorCode = 1;
                break;
            default:
                errorCode = -1;
                break;
        }
        List<ConnectListener> list = copyListeners();
        for (ConnectListener listener : list) {
            listener.onFailed(errorCode, desc);
        }
    }

    /**
     * A null listener is ignored, and contains() uses equals(), so an equal listener is registered
     * only once and is notified once per event.
     */
    public void addListener(ConnectListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @NonNull
    public final List<ConnectListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * A null or empty url is ignored; otherwise the handler for that destination is dropped and
     * later requests to it get the default ack.
     */
    public void removeHandler(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        handlers.remove(url);
    }

    /**
     * A null handler is ignored; a second handler for the same url replaces the first, and a null
     * url throws from the concurrent map.
     */
    public void addHandler(String url, RequestHandler handler) {
        if (handler == null) {
            return;
        }
        handlers.put(url, handler);
    }
}
