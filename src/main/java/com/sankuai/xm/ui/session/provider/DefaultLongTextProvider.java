package com.sankuai.xm.ui.session.provider;

import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * The chat kit's own content of a long-text row, whose text is kept in a file: the file's name; its
 * style is the row's side, 4 for the user's own messages and 0 for the others'.
 */
public class DefaultLongTextProvider extends TextMsgProvider {

    @Override
    public ProvidedContent getLayoutInfo(IMMessage message, long selfUid) {
        return new ProvidedContent(message != null && message.getFromUid() == selfUid ? 4 : 0, 0);
    }

    @Override
    public void bindContentView(View contentView, int position, IMMessage message) {
        ((TextView) contentView).setText(message instanceof FileMessage ? ((FileMessage) message).getFileName() : null);
    }
}
