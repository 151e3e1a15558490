package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;

/**
 * The chat kit's own content of a text row: the message's text.
 */
public class TextMsgProvider implements MessageViewProvider {

    /** Style 4 for the user's own messages, 0 for the others'. */
    @Override
    public ProvidedContent getLayoutInfo(IMMessage message, long selfUid) {
        return new ProvidedContent(message != null && message.getFromUid() == selfUid ? 4 : 0, 0);
    }

    @Override
    public View createContentView(Context context, ViewGroup parent, int style) {
        return new TextView(context);
    }

    @Override
    public void bindContentView(View contentView, int position, IMMessage message) {
        ((TextView) contentView).setText(message instanceof TextMessage ? ((TextMessage) message).getText() : null);
    }

    @Override
    public void onContentClick(View contentView, IMMessage message) {
    }

    @Override
    public void onContentLongClick(View contentView, IMMessage message) {
    }
}
