package com.dianping.sharkpush;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push channel: receivers register for a topic with i, and each push that arrives for a
 * topic is handed to its receivers.
 */
public class d {

    public static final Map<String, List<f.a>> RECEIVERS = new ConcurrentHashMap<>();
    public static volatile boolean initialized;

    /** Starts the push channel. */
    public static void f() {
        initialized = true;
    }

    /** Registers receiver for the pushes of topic; returns 0, or -1 for a missing argument. */
    public static int i(String topic, f.a receiver) {
        if (topic == null || receiver == null) {
            return -1;
        }
        List<f.a> list = RECEIVERS.computeIfAbsent(topic, k -> new CopyOnWriteArrayList<>());
        list.add(receiver);
        return 0;
    }

    /** Hands a push that arrived for topic to its receivers. */
    public static void dispatch(String topic, byte[] msg) {
        List<f.a> list = topic == null ? null : RECEIVERS.get(topic);
        if (list != null) {
            for (f.a receiver : list) {
                receiver.onReceive(topic, msg);
            }
        }
    }
}
