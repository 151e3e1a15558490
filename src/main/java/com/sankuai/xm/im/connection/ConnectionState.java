package com.sankuai.xm.im.connection;

/**
 * State of the chat SDK's connection to its server.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    AUTH_FAILURE
}
