/*
 * Forwards a tap on one generated button of a custom message card to the card's
 * customLinkClickListener, passing that button's url. setupCustomView creates one instance per
 * button, binding it to the card and the button's link item. The listener and the card's current
 * message are checked at tap time.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.view.View;

import com.sankuai.xm.chatkit.msg.entity.CustomMsgBody;

final class CustomButtonOnClickListener implements View.OnClickListener{

    private final ChatCustomMsgView owner;
    private final CustomMsgBody.CustomMsgLinks.CustomMsgLinkGroup.CustomMsgLink link;

    public CustomButtonOnClickListener(ChatCustomMsgView chatCustomMsgView, CustomMsgBody.CustomMsgLinks.CustomMsgLinkGroup.CustomMsgLink item) {
        this.owner = chatCustomMsgView;
        this.link = item;
    }

    @Override
    public void onClick(View v) {
        if (owner.customLinkClickListener != null && owner.message != null && owner.message.customContent instanceof CustomMsgBody){
            owner.customLinkClickListener.onCustomButtonClick(owner, link.url);
        }
    }
}
