package com.sankuai.xm.ui.cache;

import com.sankuai.xm.ui.adapter.MessageAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The message list adapter of each open chat screen, by its session key, for the message
 * fragments that need the whole list (the picture preview).
 */
public class MessageAdapterCache {

    private static final MessageAdapterCache INSTANCE = new MessageAdapterCache();

    private final Map<String, MessageAdapter> adapters = new HashMap<>();

    public static MessageAdapterCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putAdapter(String sessionKey, MessageAdapter adapter) {
        adapters.put(sessionKey, adapter);
    }

    public synchronized void removeAdapter(String sessionKey) {
        adapters.remove(sessionKey);
    }

    public synchronized MessageAdapter getAdapter(String sessionKey) {
        return adapters.get(sessionKey);
    }
}
