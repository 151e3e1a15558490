package com.sankuai.xm.chatkit.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * Creates, binds and handles the content view of a message row of one kind.
 */
public interface MessageViewProvider {

    /** The style of the row of the message, as seen by the user {@code selfUid}; null for the default. */
    ProvidedContent getLayoutInfo(IMMessage message, long selfUid);

    View createContentView(Context context, ViewGroup parent, int style);

    void bindContentView(View contentView, int position, IMMessage message);

    void onContentClick(View contentView, IMMessage message);

    void onContentLongClick(View contentView, IMMessage message);
}
