package com.meituan.android.neohybrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Neo container's entry. Its debugger keeps the values that the pay debug kit sets (hosts and
 * switches) by key, and tells the listeners of a key when its value changes.
 */
public final class Neo {

    private static final Debugger DEBUGGER = new Debugger();

    private Neo() {
    }

    public static Debugger debugger() {
        return DEBUGGER;
    }

    /**
     * Debug values by key; a key never set reads null.
     */
    public static final class Debugger {

        /**
         * Told the new value of the key it listens to.
         */
        public interface ChangeListener<T> {
            void onChanged(T value);
        }

        private final Map<String, Object> values = new HashMap<>();
        private final Map<String, List<ChangeListener>> listeners = new HashMap<>();

        @SuppressWarnings("unchecked")
        public synchronized <T> T getValue(String key) {
            return (T) values.get(key);
        }

        /**
         * Keeps the value; when it differs from the one kept before, the key's listeners are told.
         */
        public void setValue(String key, Object value) {
            List<ChangeListener> targets;
            synchronized (this) {
                Object old = values.put(key, value);
                if (old == null ? value == null : old.equals(value)) {
                    return;
                }
                List<ChangeListener> keyListeners = listeners.get(key);
                targets = keyListeners == null ? new ArrayList<ChangeListener>() : new ArrayList<>(keyListeners);
            }
            for (ChangeListener listener : targets) {
                listener.onChanged(value);
            }
        }

        public synchronized void addChangeListener(String key, ChangeListener listener) {
            List<ChangeListener> keyListeners = listeners.get(key);
            if (keyListeners == null) {
                keyListeners = new ArrayList<>();
                listeners.put(key, keyListeners);
            }
            keyListeners.add(listener);
        }

        /**
         * Listens to the key's later changes, as {@link #addChangeListener}.
         */
        public void addObserver(String key, ChangeListener<?> observer) {
            addChangeListener(key, observer);
        }

        /**
         * Listens to the key's changes and, when the key has a value, is told it at once.
         */
        @SuppressWarnings("unchecked")
        public void observe(String key, ChangeListener<?> observer) {
            Object value;
            synchronized (this) {
                addChangeListener(key, observer);
                value = values.get(key);
            }
            if (value != null) {
                ((ChangeListener<Object>) observer).onChanged(value);
            }
        }
    }
}
