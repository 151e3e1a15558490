package com.sankuai.xm.ui.session.provider;

import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.LocationMessage;

/**
 * The chat kit's own content of a location message's row: the place's name and address.
 */
public class DefaultLocationProvider extends TextMsgProvider {

    @Override
    public void bindContentView(View contentView, int position, IMMessage message) {
        String text = null;
        if (message instanceof LocationMessage) {
            LocationMessage location = (LocationMessage) message;
            text = location.getSubtitle() == null ? location.getTitle() : location.getTitle() + "\n" + location.getSubtitle();
        }
        ((TextView) contentView).setText(text);
    }
}
