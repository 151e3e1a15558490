/*
 * Hands out the locate sdk's two private preference files and keeps one list of listeners for
 * setting changes, shared by the whole process. Every getter returns null for a null context, and
 * callers such as CommonConfig then fall back to defaults.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.ContextProvider;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The locate sdk's settings: the preferences that hold the values of its switches and the
 * listeners told when they change.
 */
public class ConfigCenter {
    public static final String SP_NAME = "locate_config_center";
    public static final String CONFIG_SP_NAME = "locate_collect_config";
    /**
     * The copy-on-write list lets the notify loop run over a snapshot while other threads add or
     * remove listeners.
     */
    private static final CopyOnWriteArrayList<ConfigChangeListener> sListeners = new CopyOnWriteArrayList<>();

    public interface ConfigChangeListener {
        void onTrackConfigChange();

        void onLocateConfigChange();

        void onCollectConfigChange();
    }

    public static SharedPreferences getSharePreference() {
        return getSharePreference(ContextProvider.getContext());
    }

    public static SharedPreferences getSharePreference(Context context) {
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getConfigSharePreference(Context context) {
        return context == null ? null : context.getSharedPreferences(CONFIG_SP_NAME, Context.MODE_PRIVATE);
    }

    public static void addConfigChangeListener(ConfigChangeListener listener) {
        // A listener already in the list is skipped, so it is called once per change however often
        // it is added.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeConfigChangeListener(ConfigChangeListener listener) {
        sListeners.remove(listener);
    }

    /** Tells every listener that the locate settings changed. */
    public static void notifyLocateConfigChange() {
        for (ConfigChangeListener listener : sListeners) {
            // Nothing is caught here: an exception from a listener reaches the caller, and the
            // listeners after it are not told.
            listener.onLocateConfigChange();
        }
    }
}
