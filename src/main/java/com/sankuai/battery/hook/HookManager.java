package com.sankuai.battery.hook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the Wi-Fi enable and disable calls of the app to the listeners. The calls reach it
 * through notifyEnable/notifyDisable from the woven call sites; without them it is not supported.
 */
public final class HookManager {

    public interface AppStateListener {
        void onEnable();

        void onDisable();
    }

    private static final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean supported;

    private HookManager() {
    }

    public static void addListener(AppStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    public static boolean isSupported() {
        return supported;
    }

    public static void setSupported(boolean value) {
        supported = value;
    }

    public static void notifyEnable() {
        for (AppStateListener listener : listeners) {
            listener.onEnable();
        }
    }

    public static void notifyDisable() {
        for (AppStateListener listener : listeners) {
            listener.onDisable();
        }
    }
}
