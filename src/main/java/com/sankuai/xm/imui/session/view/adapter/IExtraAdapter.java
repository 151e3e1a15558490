package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.Message2;

/**
 * The adapter a message view of one message type takes from the session, for what only that type
 * shows.
 */
public interface IExtraAdapter<M extends Message2> {
}
