package com.sankuai.xm.imui;

import com.sankuai.xm.im.IMClient;

/**
 * Settings of the chat UI.
 */
public class ImUiSettings {

    /** Whether sent messages show whether they were read: when the open session's channel carries read receipts. */
    public static boolean isReadStatusEnabled() {
        return CurrentSession.getInstance().getSessionId() != null && IMClient.getInstance().isOppositeSupported(CurrentSession.getInstance().getSessionId().getChannel());
    }
}
