package com.sankuai.xm.ui.session.provider;

import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;

/**
 * The chat kit's own content of a link's row: the link's title and summary.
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
}
