package com.dianping.sharkpush;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push channel: receivers register for a topic, and each push that arrives for a
 * topic is handed to its receivers.
 */
public class SharkPush {

    public static final Map<String, List<PushHandler.Callback>> RECEIVERS = new ConcurrentHashMap<>();
    public static volatile boolean initialized;

    /** Starts the push channel. */
    public static void init() {
        initialized = true;
    }

    /** Registers receiver for the pushes of topic; returns 0, or -1 for a missing argument. */
    public static int register(String topic, PushHandler.Callback receiver) {
        if (topic == null || receiver == null) {
            return -1;
        }
        List<PushHandler.Callback> list = RECEIVERS.computeIfAbsent(topic, k -> new CopyOnWriteArrayList<>());
        list.add(receiver);
        return 0;
    }

    /** Hands a push that arrived for topic to its receivers. */
    public static void dispatch(String topic, byte[] msg) {
        List<PushHandler.Callback> list = topic == null ? null : RECEIVERS.get(topic);
        if (list != null) {
            for (PushHandler.Callback receiver : list) {
                receiver.onReceive(topic, msg);
            }
        }
    }
}
