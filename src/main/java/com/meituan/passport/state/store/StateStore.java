package com.meituan.passport.state.store;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of one screen, by key. A key the store lacks is looked up in its parent. Values
 * saved with the screen's state are handed to the store of the same name that restores it (the
 * screen made again after its state was saved); they are dropped when the screen goes away.
 */
public class StateStore {

    private static final Map<String, Map<String, Object>> SAVED = new HashMap<>();

    private final String name;
    private final Map<String, Object> values = new HashMap<>();
    private ResultListener parent;

    public StateStore(String name) {
        this.name = name;
    }

    public void restore() {
        synchronized (SAVED) {
            Map<String, Object> saved = SAVED.remove(name);
            if (saved != null) {
                values.putAll(saved);
            }
        }
    }

    public void setParent(ResultListener parent) {
        this.parent = parent;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        if (values.containsKey(key)) {
            return (T) values.get(key);
        }
        return parent != null && parent.containsKey(key) ? (T) parent.getValue(key) : null;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public boolean contains(String key) {
        return values.containsKey(key) || (parent != null && parent.containsKey(key));
    }

    public void save() {
        synchronized (SAVED) {
            SAVED.put(name, new HashMap<>(values));
        }
    }

    public void drop() {
        synchronized (SAVED) {
            SAVED.remove(name);
        }
    }

    public void clear() {
        values.clear();
    }
}
