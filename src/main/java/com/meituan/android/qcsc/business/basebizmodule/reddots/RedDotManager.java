package com.meituan.android.qcsc.business.basebizmodule.reddots;

import android.content.Context;

import com.meituan.android.qcsc.business.model.reddot.LocRedDot;

/**
 * The red dots of the home page's entrances. The dots' store and their request are not in this
 * tree (the red-dot pieces of the home header are missing with it), so no dot is known: none
 * shows, a click keeps nothing and listeners are never told of a refresh.
 */
public class RedDotManager {

    private static final RedDotManager INSTANCE = new RedDotManager();

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    /** Asks again for the dots when the home page is created; there is none to ask yet. */
    public void refresh(Context context) {
    }

    public LocRedDot getRedDot(int type) {
        return null;
    }

    public boolean isShown(int type) {
        return false;
    }

    public void markClicked(Context context, int type) {
    }

    public void addRefreshListener(RedDotListener listener) {
    }

    public void removeRefreshListener(RedDotListener listener) {
    }
}
