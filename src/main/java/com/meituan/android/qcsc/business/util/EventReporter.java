package com.meituan.android.qcsc.business.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named events of the business code for the script containers (a submitted order, a new chat
 * message, a push that timed out...). Each event goes to the listeners that the containers
 * register; the data is a map or a JSON object, or null. Anomalies of a module are also reported
 * as failed checks.
 */
public class EventReporter {

    /**
     * Gets every event with its name and data.
     */
    public interface Listener {
        void onEvent(String action, Object data);
    }

    public static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void sendEvent(String action, Object data) {
        for (Listener listener : listeners) {
            listener.onEvent(action, data);
        }
    }

    public static void sendEvent(String action) {
        sendEvent(action, null);
    }

    public static void sendEventWithData(String action, Object data) {
        sendEvent(action, data);
    }

    public static void post(String action, Object data) {
        sendEvent(action, data);
    }

    public static void post(String action) {
        sendEvent(action, null);
    }

    public static void report(String action, Object data) {
        sendEvent(action, data);
    }

    public static void reportEvent(String action, Object data) {
        sendEvent(action, data);
    }

    /**
     * An anomaly of a module: reported as a failed check with its message.
     */
    public static void report(String module, String type, String message) {
        QcscLogUtil.reportError(module, type, message, null);
    }

    public static void report(String module, String type, String message, String extra) {
        QcscLogUtil.reportError(module, type, message, extra);
    }
}
