package com.sankuai.xm.imui.session.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.session.entity.MessageEntity;

/**
 * The adapter a message view of one message type takes from the session, for what only that type
 * shows.
 */
public interface IExtraAdapter<M extends Message2> {

    /** The view of what only this message type shows; root is its parent for layout only. */
    View createView(Context context, MessageEntity<M> message, ViewGroup root);

    void bindView(View view, MessageEntity<M> message);
}
