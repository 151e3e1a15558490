package com.meituan.metrics.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.metrics.BackgroundExceptionMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells its listeners when the app ended badly: on start it looks at the record of the last run
 * (still alive while in the background means it was cleared), and the background-exception
 * broadcast reports an exit as it happens.
 */
public final class StateChangeMonitor {

    public static final String EXTRA_EXIT_TYPE = "exit_type";
    public static final String EXTRA_EXIT_TIME = "exit_time";

    private static final StateChangeMonitor INSTANCE = new StateChangeMonitor();

    public enum ExitType {
        UNKNOWN,
        PAGE_CLEAR
    }

    public interface StateChangeListener {
        void onException(long exitTime, ExitType exitType);
    }

    private final List<StateChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static StateChangeMonitor getInstance() {
        return INSTANCE;
    }

    public static void addAppState(String state) {
        AppStateStore.getInstance().add(state);
    }

    public static void delAppState(String state) {
        AppStateStore.getInstance().remove(state);
    }

    public void addListener(StateChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Checks the last run: one that was still alive in the background was cleared (PAGE_CLEAR),
     * one still alive in the foreground ended for an unknown reason.
     */
    public void start() {
        AppStateStore store = AppStateStore.getInstance();
        if (!store.isInitialized()) {
            store.init();
            store.start();
        }
        if (!store.previousAlive) {
            return;
        }
        boolean background = store.previousStates.toString().contains("\"" + AppStateConstants.BACKGROUND + "\"");
        notifyException(store.previousTime, background ? ExitType.PAGE_CLEAR : ExitType.UNKNOWN);
    }

    /**
     * Ends the check: the last run is reported only once.
     */
    public void stop() {
        AppStateStore.getInstance().clearPrevious();
    }

    public void notifyException(long exitTime, ExitType exitType) {
        for (StateChangeListener listener : listeners) {
            listener.onException(exitTime, exitType);
        }
    }

    /**
     * Adds the app states of this run to a report.
     */
    public BackgroundExceptionMonitor.JsonCallback getState() {
        return new BackgroundExceptionMonitor.JsonCallback() {
            @Override
            public void onReport(JSONObject data) {
                try {
                    data.put("app_state", AppStateStore.getInstance().getStates());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Receives "com.meituan.metrics.Bg_Exception" with the exit type's name and time.
     */
    public static class BgExceptionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            ExitType type = ExitType.UNKNOWN;
            String name = intent.getStringExtra(EXTRA_EXIT_TYPE);
            if (name != null) {
                try {
                    type = ExitType.valueOf(name);
                } catch (IllegalArgumentException e) {
                    type = ExitType.UNKNOWN;
                }
            }
            getInstance().notifyException(intent.getLongExtra(EXTRA_EXIT_TIME, System.currentTimeMillis()), type);
        }
    }
}
