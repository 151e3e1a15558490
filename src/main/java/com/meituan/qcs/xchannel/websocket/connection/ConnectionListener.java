/*
 * Callbacks that report a managed connection's life: open, close, incoming requests and responses,
 * heartbeats, acks, errors and disconnects. Each receives the ConnectionManager, and all but
 * onClose also receive the WebSocketConnection involved.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.qcs.xchannel.codec.Message2;
import com.meituan.qcs.xchannel.codec.PongMessage;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;

import okhttp3.Response;

public interface ConnectionListener {
    int STATUS_INVALID = -1;
    int STATUS_UNKNOWN = -2;

    void onOpen(ConnectionManager connectionManager, WebSocketConnection connection, Response response);

    void onClose(ConnectionManager connectionManager);

    void onRequest(ConnectionManager connectionManager, WebSocketConnection connection, RequestMessage message);

    void onResponse(ConnectionManager connectionManager, WebSocketConnection connection, ResponseMessage message);

    void onHeartbeat(ConnectionManager connectionManager, WebSocketConnection connection, Message2 message2);

    void onAck(ConnectionManager connectionManager, WebSocketConnection connection, PongMessage pongMessage);

    /**
     * code and message come alongside the throwable as extra error details.
     */
    void onError(ConnectionManager connectionManager, WebSocketConnection connection, Throwable error, int code, String message);

    /**
     * Describes the disconnect with a numeric code and a text message instead of a throwable.
     */
    void onDisconnect(ConnectionManager connectionManager, WebSocketConnection connection, int code, String message);
}
