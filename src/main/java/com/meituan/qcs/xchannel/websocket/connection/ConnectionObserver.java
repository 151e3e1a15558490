/*
 * Lower-level callbacks that a WebSocketConnection sends to its registered observers: open, each
 * binary message, closing with code and reason, and failure with a parsed code and message.
 */
package com.meituan.qcs.xchannel.websocket.connection;

import okhttp3.Response;

import okio.ByteString;

public interface ConnectionObserver {
    void onClosing(WebSocketConnection webSocketConnection, int code, String reason);

    void onFailure(WebSocketConnection webSocketConnection, Throwable error, int code, String message);

    void onOpen(WebSocketConnection webSocketConnection, Response response);

    void onMessage(WebSocketConnection webSocketConnection, ByteString byteString);
}
