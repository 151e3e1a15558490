package com.sankuai.xm.ui.session.provider;

import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;

/**
 * The chat kit's own content of a business notice's row: the notice's title and summary.
 */
public class PubNoticeMsgProvider extends TextMsgProvider {

    @Override
    public void bindContentView(View contentView, int position, IMMessage message) {
        String text = null;
        if (message instanceof LinkMessage) {
            LinkMessage notice = (LinkMessage) message;
            text = notice.getSummary() == null ? notice.getTitle() : notice.getTitle() + "\n" + notice.getSummary();
        }
        ((TextView) contentView).setText(text);
    }
}
