package com.sankuai.xm.ui.listener;

import com.sankuai.xm.ui.listener.click.CancelClickFactory;

/**
 * The hosts' click handlers of message rows for each channel; the host sets none, so every channel
 * gets null and the kit handles the click itself.
 */
public class ClickListenerManager {

    private static final ClickListenerManager INSTANCE = new ClickListenerManager();

    public static ClickListenerManager getInstance() {
        return INSTANCE;
    }

    public CancelClickFactory getListener(short channel) {
        return null;
    }
}
