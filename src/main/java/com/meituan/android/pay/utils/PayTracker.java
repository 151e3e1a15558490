package com.meituan.android.pay.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The facts of the pay under way (its trade number...) that later reports of the pay carry.
 */
public final class PayTracker {

    public enum Key {
        TRADE_ID
    }

    private static final Map<Key, String> VALUES = new HashMap<>();

    private PayTracker() {
    }

    public static synchronized void track(Key key, String value) {
        VALUES.put(key, value);
    }
}
