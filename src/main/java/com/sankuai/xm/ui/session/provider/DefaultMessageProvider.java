package com.sankuai.xm.ui.session.provider;

import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.StickerMessage;

/**
 * The chat kit's own content of an emotion message's row: the sticker's name in brackets.
 */
public class DefaultMessageProvider extends TextMsgProvider {

    @Override
    public void bindContentView(View contentView, int position, IMMessage message) {
        ((TextView) contentView).setText(message instanceof StickerMessage ? "[" + ((StickerMessage) message).getName() + "]" : null);
    }
}
