package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;

/**
 * Row of a voice message.
 */
public class ChatVoiceMsgView extends BaseMsgView {

    public ChatVoiceMsgView(Context context) {
        super(context);
    }
}
