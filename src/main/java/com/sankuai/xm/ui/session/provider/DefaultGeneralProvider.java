package com.sankuai.xm.ui.session.provider;

import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * The chat kit's own content of a general message's row: the message's summary.
 */
public class DefaultGeneralProvider extends TextMsgProvider {

    @Override
    public void bindContentView(View contentView, int position, IMMessage message) {
        ((TextView) contentView).setText(message instanceof GeneralMessage ? ((GeneralMessage) message).getSummary() : null);
    }
}
