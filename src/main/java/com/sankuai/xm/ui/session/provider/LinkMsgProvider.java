package com.sankuai.xm.ui.session.provider;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.imui.common.activity.WebViewActivity;

/**
 * The chat kit's own content of a link's row: the link's title and summary; a tap opens the link's
 * page in the chat's web screen.
 */
public class LinkMsgProvider extends TextMsgProvider {

    @Override
    public void bindContentView(View contentView, int position, IMMessage message) {
        String text = null;
        if (message instanceof LinkMessage) {
            LinkMessage link = (LinkMessage) message;
            text = link.getSummary() == null ? link.getTitle() : link.getTitle() + "\n" + link.getSummary();
        }
        ((TextView) contentView).setText(text);
    }

    @Override
    public void onContentClick(View contentView, IMMessage message) {
        if (message instanceof LinkMessage && !TextUtils.isEmpty(((LinkMessage) message).getUrl())) {
            LinkMessage link = (LinkMessage) message;
            Intent intent = new Intent(contentView.getContext(), WebViewActivity.class);
            intent.putExtra("title", link.getTitle());
            intent.putExtra("link_url", link.getUrl());
            contentView.getContext().startActivity(intent);
        }
    }
}
