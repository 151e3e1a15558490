package com.sankuai.xm.imui;

import com.sankuai.xm.im.IMClient;

/**
 * Entry of the IM user interface; the current user is the one logged in to IM.
 */
public class ImUiManager {

    private static final ImUiManager INSTANCE = new ImUiManager();

    public static ImUiManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentUid() {
        return IMClient.getInstance().getUid();
    }
}
