package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.R;

/**
 * The chat kit's own content of a row whose message type the kit does not know: a notice that
 * the type is not supported.
 */
public class UnKnownMsgProvider implements MessageViewProvider {

    @Override
    public ProvidedContent getLayoutInfo(IMMessage message, long selfUid) {
        return new ProvidedContent(0, 0);
    }

    @Override
    public View createContentView(Context context, ViewGroup parent, int style) {
        TextView view = new TextView(context);
        view.setText(R.string.xm_sdk_session_msg_error_unsupported_msg_type);
        return view;
    }

    @Override
    public void bindContentView(View contentView, int position, IMMessage message) {
    }

    @Override
    public void onContentClick(View contentView, IMMessage message) {
    }

    @Override
    public void onContentLongClick(View contentView, IMMessage message) {
    }
}
