package com.sankuai.xm.ui.config;

/**
 * UI settings of the chat kit for each channel; the host sets none, so every channel gets null.
 */
public class UiConfigCenter {

    private static final UiConfigCenter INSTANCE = new UiConfigCenter();

    public static UiConfigCenter getInstance() {
        return INSTANCE;
    }

    public Object getConfig(short channel) {
        return null;
    }
}
