package com.sankuai.xm.ui;

/**
 * State of the chat kit's UI: its screens run only after the kit has been initialised by the host.
 */
public class UiController {

    private static final UiController INSTANCE = new UiController();

    private volatile boolean initialized;

    public static UiController getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
