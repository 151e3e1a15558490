package com.meituan.passport;

import java.util.HashMap;
import java.util.Map;

/**
 * The child fragments of a host that have made their view but not resumed yet. The host is ready
 * when each of them is ready to show (or none is pending).
 */
public class FragmentDispatcher {

    /**
     * Tells whether a pending child may already be shown.
     */
    public interface Callback {
        boolean isReady();
    }

    private final Map<Object, Callback> pending = new HashMap<>();

    public void bind(Object target, Callback callback) {
        pending.put(target, callback);
    }

    public void unbind(Object target) {
        pending.remove(target);
    }

    public boolean isReady() {
        for (Callback callback : pending.values()) {
            if (callback == null || !callback.isReady()) {
                return false;
            }
        }
        return true;
    }
}
