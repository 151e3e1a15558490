/*
 * Gives every ConnectionListener callback an empty body, so a listener extends this class and
 * overrides only the events it needs; any callback it does not override is silently ignored. The
 * class is abstract even though it declares no abstract methods, so it can only be used through a
 * subclass.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.qcs.xchannel.codec.Message2;
import com.meituan.qcs.xchannel.codec.PongMessage;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.robust.ChangeQuickRedirect;

import okhttp3.Response;

public abstract class ConnectionListenerAdapter implements ConnectionListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onOpen(ConnectionManager connectionManager, WebSocketConnection connection, Response response) {
    }


    /**
     * onClose has no connection argument, unlike the other callbacks, so an override can reach
     * only the manager.
     */
    @Override
    public void onClose(ConnectionManager connectionManager) {
    }

    @Override
    public void onRequest(ConnectionManager connectionManager, WebSocketConnection connection, RequestMessage message) {

    }

    @Override
    public void onResponse(ConnectionManager connectionManager, WebSocketConnection connection, ResponseMessage message) {

    }

    @Override
    public void onError(ConnectionManager connectionManager, WebSocketConnection connection, Throwable error, int code, String message) {

    }


    @Override
    public void onHeartbeat(ConnectionManager connectionManager, WebSocketConnection connection, Message2 message2) {

    }

    @Override
    public void onAck(ConnectionManager connectionManager, WebSocketConnection connection, PongMessage pongMessage) {

    }

    @Override
    public void onDisconnect(ConnectionManager connectionManager, WebSocketConnection connection, int code, String message) {

    }
}
