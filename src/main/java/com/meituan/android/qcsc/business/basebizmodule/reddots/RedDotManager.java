package com.meituan.android.qcsc.business.basebizmodule.reddots;

import android.content.Context;

/**
 * The red dots of the home page's entrances.
 */
public class RedDotManager {

    private static final RedDotManager INSTANCE = new RedDotManager();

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
}
