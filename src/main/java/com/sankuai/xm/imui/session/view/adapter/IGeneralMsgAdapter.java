package com.sankuai.xm.imui.session.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.entity.UIMessage;

import java.util.Set;

/**
 * The adapter of the general (business-defined) message view: the session screen builds and binds
 * its rows with the UIMessage forms; the message views that bind a MessageEntity reach the same.
 */
public interface IGeneralMsgAdapter extends IExtraAdapter<GeneralMessage> {

    void init(Context context);

    View createView(Context context, UIMessage<GeneralMessage> message, ViewGroup root);

    void bindView(View view, UIMessage<GeneralMessage> message);

    /** The adapter's own kinds of general message. */
    Set<Integer> getViewTypes();

    /** The kind of the message, -1 when the adapter does not show it. */
    int getViewType(GeneralMessage message);

    void release();

    @Override
    default View createView(Context context, MessageEntity<GeneralMessage> message, ViewGroup root) {
        return createView(context, new UIMessage<>(message.message), root);
    }

    @Override
    default void bindView(View view, MessageEntity<GeneralMessage> message) {
        bindView(view, new UIMessage<>(message.message));
    }
}
