package com.sankuai.xm.ui.session;

/**
 * Display settings of the chat kit's sessions.
 */
public class CancelClickFactory {

    /** Which messages show the sender's nick. */
    public enum NickMode {
        /** Decided by the session's category. */
        DEFAULT,
        HIDE,
        SHOW,
        /** Hidden on the left (other people's messages). */
        LEFT_HIDE,
        /** Hidden on the right (the user's own messages). */
        RIGHT_HIDE
    }
}
