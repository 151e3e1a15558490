/*
 * Forwards a tap on a custom card's header link to the card's customLinkClickListener as
 * onCustomLinkClick, passing the header url. The listener and the card's current message are
 * checked at tap time.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.view.View;

import com.sankuai.xm.chatkit.msg.entity.CustomMsgBody;

final class CustomLinkOnClickListener implements View.OnClickListener{

    private final ChatCustomMsgView owner;
    private final CustomMsgBody.CustomMsgLinks link;

    public CustomLinkOnClickListener(ChatCustomMsgView chatCustomMsgView, CustomMsgBody.CustomMsgLinks links) {
        this.owner = chatCustomMsgView;
        this.link = links;
    }

    @Override
    public void onClick(View v) {
        if (owner.customLinkClickListener != null && owner.message != null && owner.message.customContent instanceof CustomMsgBody){
            // setupCustomView only attaches this listener when links.group and its header are both
            // non-null.
            owner.customLinkClickListener.onCustomLinkClick(owner, link.group.header.url);
        }
    }
}
