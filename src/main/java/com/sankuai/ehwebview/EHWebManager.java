package com.sankuai.ehwebview;

import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;

/**
 * What the app shares with every tab of the enhanced container: the page listener each tab
 * hands its page events on to (none until the app sets one).
 */
public class EHWebManager {
    private static final EHWebManager INSTANCE = new EHWebManager();

    private volatile AbsOnWebClientListener webListener;

    public static EHWebManager getInstance() {
        return INSTANCE;
    }

    public AbsOnWebClientListener getWebListener() {
        return webListener;
    }

    public void setWebListener(AbsOnWebClientListener webListener) {
        this.webListener = webListener;
    }
}
