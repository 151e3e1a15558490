/*
 * Gives the text message view a bare TextView and fills it with the message's text on every bind;
 * the two methods meet only through the view the caller hands back.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.ITextMsgAdapter;

/**
 * The text message view's default adapter: the message's text in a text view.
 */
public class TextMsgAdapter implements ITextMsgAdapter {

    @Override
    public View createView(Context context, MessageEntity<TextMessage> message, ViewGroup root) {
        // root is not used, and no layout params are set here.
        return new TextView(context);
    }

    @Override
    public void bindView(View view, MessageEntity<TextMessage> message) {
        // A view of another kind, a null entity or a null message leaves the view as it is.
        if (view instanceof TextView && message != null && message.message != null) {
            ((TextView) view).setText(message.message.getText());
        }
    }
}
