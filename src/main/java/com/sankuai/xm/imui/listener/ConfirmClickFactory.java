/*
 * Keeps one process-wide set of download listeners, keyed by page name and kept in the order first
 * added; adding under a name already present replaces that listener but keeps its place. All three
 * methods lock the instance, and getListeners hands back a copy that callers can walk while others
 * add or remove.
 */
package com.sankuai.xm.imui.listener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat UI's download listeners, by the name of the page that added them.
 */
public class ConfirmClickFactory {

    private static final ConfirmClickFactory INSTANCE = new ConfirmClickFactory();

    private final Map<String, CallerVerifier> listeners = new LinkedHashMap<>();

    public static ConfirmClickFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String name, CallerVerifier listener) {
        listeners.put(name, listener);
    }

    public synchronized void removeListener(String name) {
        listeners.remove(name);
    }

    public synchronized List<CallerVerifier> getListeners() {
        return new ArrayList<>(listeners.values());
    }
}
