package com.meituan.android.qcsc.business.basebizmodule.reddots;

import android.content.Context;

import com.meituan.android.qcsc.business.model.reddot.LocRedDot;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The red dots of the home page's entrances.
 */
public class RedDotManager {

    private static final RedDotManager INSTANCE = new RedDotManager();

    /** The dots known by entrance type; filled by the answer of the dots' request. */
    public final Map<Integer, LocRedDot> redDots = new ConcurrentHashMap<>();
    public final List<RedDotListener> refreshListeners = new CopyOnWriteArrayList<>();
    /** The time of the dot last clicked, by type. */
    public final Map<Integer, Long> clickedTimes = new ConcurrentHashMap<>();

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks again for the dots when the home page is created. The dots' store and their request
     * are not in this tree (the red-dot pieces of the home header are missing with it), so there
     * is none to ask yet.
     */
    public void refresh(Context context) {
    }

    public LocRedDot getRedDot(int type) {
        return redDots.get(type);
    }

    /** A dot shows while it is known and the user has not clicked that same dot. */
    public boolean isShown(int type) {
        LocRedDot dot = redDots.get(type);
        if (dot == null) {
            return false;
        }
        Long clicked = clickedTimes.get(type);
        return clicked == null || clicked != dot.timestamp;
    }

    /** Keeps the click of the dot of this type, so that it no longer shows. */
    public void markClicked(Context context, int type) {
        LocRedDot dot = redDots.get(type);
        if (dot == null) {
            return;
        }
        clickedTimes.put(type, dot.timestamp);
    }

    public void addRefreshListener(RedDotListener listener) {
        if (listener != null && !refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public void removeRefreshListener(RedDotListener listener) {
        refreshListeners.remove(listener);
    }
}
