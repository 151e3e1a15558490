package com.sankuai.xm.imui.session.view;

import com.sankuai.xm.im.message.bean.Message2;

/**
 * The kinds of message views of the chat session screen, by message type.
 */
public class MsgViewType {
    public static final int TEXT = 1;
    /** The general (app-defined) message, shown through the session's general adapter. */
    public static final int GENERAL = 16;
    /** A message the screen has no view for. */
    public static final int UNKNOWN = 18;

    /** The view type of the message: text (type 1), general (type 12), else unknown. */
    public static int getViewType(Message2 message) {
        if (message == null) {
            return UNKNOWN;
        }
        switch (message.getMsgType()) {
            case 1:
                return TEXT;
            case 12:
                return GENERAL;
            default:
                return UNKNOWN;
        }
    }
}
