package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.imui.session.entity.ChatMessage;

/**
 * How a message row shows its sender.
 */
public interface ICommonUserInfoAdapter {

    /** The visibility of the sender's nickname above the message. */
    int getNickNameVisibility(ChatMessage message);
}
