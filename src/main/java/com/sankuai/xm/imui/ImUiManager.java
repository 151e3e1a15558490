package com.sankuai.xm.imui;

/**
 * Entry of the IM user interface under its other name; it answers through {@link IMUIManager}.
 */
public class ImUiManager {

    private static final ImUiManager INSTANCE = new ImUiManager();

    public static ImUiManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentUid() {
        return IMUIManager.getInstance().getCurrentUid();
    }
}
