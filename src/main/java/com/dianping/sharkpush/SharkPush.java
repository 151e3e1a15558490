package com.dianping.sharkpush;

/**
 * The push channel under its plain name: the same receivers as d.
 */
public class SharkPush {

    /** Starts the push channel. */
    public static void init() {
        d.f();
    }

    /** Registers callback for the pushes of key; returns 0, or -1 for a missing argument. */
    public static int register(String key, PushHandler.Callback callback) {
        return d.i(key, callback);
    }

    /** Hands a push that arrived for key to its receivers. */
    public static void dispatch(String key, byte[] content) {
        d.dispatch(key, content);
    }
}
