/*
 * Keeps a list of connection listeners and passes each connection event to every one of them, in
 * the order they were added; PikeTunnel owns one and calls reportConnectFailed from start.
 */
package com.dianping.sdk.pike.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells a tunnel's connection events (connected, failed, closed) to its listeners.
 */
public class Reporter {

    public interface ConnectionListener {
        void onConnectSuccess(PikeConnection connection);

        void onConnectFailed(PikeConnection connection, Throwable cause);

        void onConnectClosed(PikeConnection connection);
    }

    /**
     * Copy-on-write lets a report loop run while another thread adds a listener; each add copies
     * the array.
     */
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    public void addConnectionListener(ConnectionListener listener) {
        // Null and an already added listener are skipped, so each listener hears an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void reportConnectSuccess(PikeConnection connection) {
        for (ConnectionListener listener : listeners) {
            listener.onConnectSuccess(connection);
        }
    }

    /**
     * connection can be null, as PikeTunnel.start passes it, so listeners must accept that.
     */
    public void reportConnectFailed(PikeConnection connection, Throwable cause) {
        for (ConnectionListener listener : listeners) {
            listener.onConnectFailed(connection, cause);
        }
    }

    public void reportConnectClosed(PikeConnection connection) {
        for (ConnectionListener listener : listeners) {
            listener.onConnectClosed(connection);
        }
    }
}
